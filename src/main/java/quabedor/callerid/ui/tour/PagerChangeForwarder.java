/*
 * Sits between the base ViewPager and the listeners that HorizontalPager collects, and passes each
 * page event to all of them in list order. On a selection it also moves the dot strip's highlight.
 * It then tells the new page it is selected and the previous page it is deselected.
 */
package quabedor.callerid.ui.tour;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PagerChangeForwarder implements OnPageChangeListener {
    final HorizontalPager pager;
    int lastPosition;

    PagerChangeForwarder(HorizontalPager pager) {
        this.pager = pager;
        // This object is created during the pager's field initialisation, after the ViewPager
        // constructor has run, so this reads the pager's starting item.
        this.lastPosition = this.pager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int position) {
        for (OnPageChangeListener listener : this.pager.listeners) {
            listener.onPageSelected(position);
        }
        if (this.pager.controller != null) {
            this.pager.controller.setSelectedDot(position);
        }
        this.pager.getPage(position).onSelected();
        this.pager.getPage(this.lastPosition).onDeselected();
        // Remembered so that the next selection can deselect this page.
        this.lastPosition = this.pager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int pos, float offset, int offsetPx) {
        for (OnPageChangeListener listener : this.pager.listeners) {
            listener.onPageScrolled(pos, offset, offsetPx);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (OnPageChangeListener listener : this.pager.listeners) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
