/*
 * A ViewPager that owns a list of TourPage objects and builds a new adapter each time a page is
 * added. The attribute constructor registers its own PagerChangeForwarder with the base class.
 * setOnPageChangeListener then only appends to a list that the forwarder passes events to, so
 * several listeners can coexist. It also tells pages when they are selected and exposes the scales
 * and controller that the adapter, listeners and dot strip read.
 */
package quabedor.callerid.ui.tour;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.StyleableAttrs;

public class HorizontalPager extends ViewPager {
    /**
     * Both counters are static and so are shared by all instances; the attribute constructor
     * resets nextPageId to 0, so page ids restart at 1 for each such pager.
     */
    private static int currentPage;
    private static int nextPageId;
    PagerController controller;
    ArrayList<OnPageChangeListener> listeners = new ArrayList();
    private OnPageChangeListener pageListener = new PagerChangeForwarder(this);
    private List<TourPage> pages = new ArrayList();
    /**
     * Scale of the pages beside the centred one. PageScaleListener raises it by offset/7, so it
     * reaches 1.0, the centerScale, after a full page of scroll.
     */
    float sideScale = 0.85714287f;

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        nextPageId = 0;
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.HORIZONTAL_PAGER);
        // Reads index 2 of the styleable array; -1 means the attribute is not set, and the pager's
        // default offscreen limit is kept.
        int pagerLimit = styledAttrs.getInt(2, -1);
        if (pagerLimit != -1) {
            setOffscreenPageLimit(pagerLimit);
        }
        styledAttrs.recycle();
        super.setOnPageChangeListener(this.pageListener);
    }

    public HorizontalPager(Context context) {
        super(context);
    }

    public HorizontalPager(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setController(PagerController controller) {
        this.controller = controller;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.listeners.add(onPageChangeListener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.listeners.remove(onPageChangeListener);
    }

    private void refreshAdapter() {
        currentPage = getCurrentItem();
        // The new adapter wraps the same list, and the item saved just before is restored
        // afterwards so adding a page keeps the user on the same item.
        setAdapter(new TourPageAdapter(this, this.pages));
        setCurrentItem(currentPage);
    }

    public int getPageCount() {
        return this.pages.size();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Both overloads also notify the page; getPage returns null for an out-of-range item, so
        // the item must index an added page.
        getPage(item).onSelected();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        getPage(item).onSelected();
    }

    final void attachPage(TourPage newPage) {
        ViewGroup pageView = newPage.createView();
        // The counter is incremented before use, so the first page id is 1; addPage returns this
        // id.
        nextPageId++;
        newPage.setPageId(nextPageId);
        newPage.setPageView(pageView);
    }

    float centerScale = 1.0f;

    public int addPage(TourPage tourPage) {
        attachPage(tourPage);
        this.pages.add(tourPage);
        refreshAdapter();
        return nextPageId;
    }

    public TourPage getPage(int pos) {
        if (pos < 0 || pos >= this.pages.size()) {
            return null;
        }
        return this.pages.get(pos);
    }
}
