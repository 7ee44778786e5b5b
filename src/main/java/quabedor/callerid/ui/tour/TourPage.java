/*
 * Base for a tour page. Subclasses build their view in createView with the inflater taken from the
 * activity. HorizontalPager assigns the page its id and stores the created view here. onSelected
 * and onDeselected are hooks the pager calls when the selection changes, and they do nothing by
 * default.
 */
package quabedor.callerid.ui.tour;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import quabedor.callerid.log.Logger;

public abstract class TourPage {
    protected Activity activity;
    private Bundle arguments;
    protected LayoutInflater inflater;
    private int pageId;
    private ViewGroup pageView;
    protected String title;

    public abstract ViewGroup createView();

    public TourPage(Activity fragmentActivity) {
        this(fragmentActivity, null, null);
    }

    public TourPage(Activity fragmentActivity, String title, Bundle arguments) {
        // -1 marks a page that is not yet attached; attachPage assigns ids from 1 upward.
        this.pageId = -1;
        this.activity = fragmentActivity;
        this.title = title;
        this.arguments = arguments;
        this.inflater = this.activity.getLayoutInflater();
    }

    void setPageId(int pageId) {
        this.pageId = pageId;
        Logger.logWithTag("PageView", "PageView setPageID Setting Page Id To " + this.pageId);
    }

    public void onDeselected() {
    }

    public void onSelected() {
    }

    void setPageView(ViewGroup pageView) {
        this.pageView = pageView;
    }

    public ViewGroup getPageView() {
        return this.pageView;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@pageId=" + this.pageId + "@title=" + this.title;
    }
}
