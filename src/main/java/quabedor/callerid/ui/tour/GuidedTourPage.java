/*
 * A tour page that inflates a layout with a background, a title, optional text and a helper image,
 * and fills it from values given at construction. HorizontalPager calls createView when it
 * attaches the page and keeps the returned view. bindViews then copies the stored values into the
 * views found there.
 */
package quabedor.callerid.ui.tour;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quabedor.callerid.util.AppUtils;

public class GuidedTourPage extends TourPage {
    /**
     * Drawable resource ids; QuickTourFragment passes -1 when its typed array has no resource at
     * that index.
     */
    private int backgroundRes;
    private LinearLayout container;
    private int imageRes;
    private int index;
    private RelativeLayout textContainer;
    private String text;
    private ImageView imageView;
    private String pageTitle;
    private TextView textView;
    private TextView titleView;

    public GuidedTourPage(Activity activity, int backgroundDrawableId, String pageTitle, String text, int imageDrawableId, int index) {
        super(activity);
        this.backgroundRes = backgroundDrawableId;
        this.pageTitle = pageTitle;
        this.text = text;
        this.imageRes = imageDrawableId;
        this.index = index;
    }

    @Override
    public ViewGroup createView() {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied; the adapter later adds the view to the pager without params.
        ViewGroup view = (ViewGroup) this.inflater.inflate(quabedor.callerid.R.layout.guided_tour_page, null);
        this.container = (LinearLayout) view.findViewById(quabedor.callerid.R.id.guide_tour_page_container);
        this.textView = (TextView) view.findViewById(quabedor.callerid.R.id.guide_tour_page_text);
        this.titleView = (TextView) view.findViewById(quabedor.callerid.R.id.guide_tour_page_title);
        this.imageView = (ImageView) view.findViewById(quabedor.callerid.R.id.guide_tour_step_img);
        this.textContainer = (RelativeLayout) view.findViewById(quabedor.callerid.R.id.text_container);
        bindViews();
        return view;
    }

    /**
     * Requires createView to have run first, since it writes into the views that createView looks
     * up.
     */
    public void bindViews() {
        this.container.setBackgroundResource(this.backgroundRes);
        this.titleView.setText(this.pageTitle);
        // Null or empty text hides the view with GONE so it takes no space. Otherwise it is made
        // VISIBLE.
        if (this.text != null && !AppUtils.isEmpty(this.text)) {
            this.textView.setVisibility(View.VISIBLE);
            this.textView.setText(this.text);
        } else {
            this.textView.setVisibility(View.GONE);
        }
        this.imageView.setImageResource(this.imageRes);
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
    }
}
