/*
 * Adapter over the pager's page list that hands each TourPage's stored view to the ViewPager,
 * creating the view through attachPage when the page has none yet. It tags each view with its
 * position for PageScaleListener and sets its starting scale. Removed views stay on their pages
 * for reuse.
 */
package quabedor.callerid.ui.tour;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class TourPageAdapter extends PagerAdapter {
    /**
     * Set per adapter instance; HorizontalPager makes a new adapter for every added page, so the
     * flag starts false again each time.
     */
    private boolean initialized = false;
    private final List<TourPage> pages;
    final HorizontalPager pager;

    public TourPageAdapter(HorizontalPager pager, List<TourPage> pages) {
        this.pager = pager;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        TourPage pageToInstantiate = this.pages.get(position);
        View pageView = pageToInstantiate.getPageView();
        if (pageView == null) {
            this.pager.attachPage(pageToInstantiate);
            pageView = pageToInstantiate.getPageView();
        }
        pageView.setTag(Integer.valueOf(position));
        // Only the first view that this adapter instantiates starts at full scale; all later views
        // start at the side scale.
        if (!this.initialized) {
            pageView.setScaleX(this.pager.centerScale);
            pageView.setScaleY(this.pager.centerScale);
            this.initialized = true;
        } else {
            pageView.setScaleX(this.pager.sideScale);
            pageView.setScaleY(this.pager.sideScale);
        }
        ((ViewPager) view).addView(pageView, 0);
        return pageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == ((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
