/*
 * Scales the tour pages while the user drags, shrinking the current page and growing the next one
 * in step with the scroll offset. It finds those pages among the pager's children by the position
 * tag that TourPageAdapter puts on each view.
 */
package quabedor.callerid.ui.tour;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

class PageScaleListener implements OnPageChangeListener {
    final QuickTourFragment fragment;

    PageScaleListener(QuickTourFragment quickTourFragment) {
        this.fragment = quickTourFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int index = 0;
        while (index < this.fragment.pager.getChildCount()) {
            View v = this.fragment.pager.getChildAt(index);
            int pageTag = ((Integer) v.getTag()).intValue();
            if (pageTag == position) {
                // The current page goes from centerScale down by offset/7, and the next page goes
                // from sideScale up by offset/7. At offset 0.5 both are about 0.929, so they meet
                // midway.
                v.setScaleX(this.fragment.centerScale - (positionOffset / 7.0f));
                v.setScaleY(this.fragment.centerScale - (positionOffset / 7.0f));
            }
            if (pageTag == position + 1) {
                v.setScaleX(this.fragment.sideScale + (positionOffset / 7.0f));
                v.setScaleY(this.fragment.sideScale + (positionOffset / 7.0f));
            }
            index++;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
