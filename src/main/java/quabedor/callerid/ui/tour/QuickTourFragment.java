/*
 * Hosts the tour. It builds one GuidedTourPage per entry of the tour resource arrays, links the
 * pager and the dot strip to each other, restores the saved page and adds the scaling listener.
 * Pages are added before attachPager so that the dot strip learns the final count. onDetach drops
 * the pager's views and both references.
 */
package quabedor.callerid.ui.tour;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class QuickTourFragment extends Fragment {
    /**
     * These hold the same values as HorizontalPager's scales; PageScaleListener reads these ones
     * while the adapter uses the pager's.
     */
    float centerScale = 1.0f;
    private PagerController controller = null;
    HorizontalPager pager = null;
    float sideScale = 0.85714287f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(quabedor.callerid.R.layout.quick_tour_fragment, container, false);
        this.pager = (HorizontalPager) view.findViewById(quabedor.callerid.R.id.horizontal_pager);
        this.controller = (PagerController) view.findViewById(quabedor.callerid.R.id.pager_controller);
        addPages();
        this.controller.attachPager(this.pager);
        this.pager.setController(this.controller);
        // Restores the page stored under "current_guide_page_index" when there is saved state;
        // otherwise the tour starts at the first page.
        this.pager.setCurrentItem(savedInstanceState != null ? savedInstanceState.getInt("current_guide_page_index") : 0);
        this.pager.setOffscreenPageLimit(3);
        // The listener goes into the pager's listener list, which the forwarder calls on every
        // scroll event.
        this.pager.setOnPageChangeListener(new PageScaleListener(this));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.pager != null) {
            this.pager.removeAllViews();
            this.pager = null;
        }
        if (this.controller != null) {
            this.controller = null;
        }
    }

    private void addPages() {
        Resources resources = getResources();
        TypedArray backgroundImageIds = resources.obtainTypedArray(quabedor.callerid.R.array.guided_tour_background_images);
        TypedArray helperImagesIds = resources.obtainTypedArray(quabedor.callerid.R.array.guided_tour_helper_images);
        String[] descriptions = resources.getStringArray(quabedor.callerid.R.array.guide_tour_descriptions);
        String[] titles = resources.getStringArray(quabedor.callerid.R.array.guide_tour_titles);
        // The background array's length sets the page count; the title, description and
        // helper-image arrays are read at the same index and must be at least as long.
        for (int i = 0; i < backgroundImageIds.length(); i++) {
            // A missing resource at an index yields -1 as the drawable id.
            this.pager.addPage(new GuidedTourPage(getActivity(), backgroundImageIds.getResourceId(i, -1), titles[i], descriptions[i], helperImagesIds.getResourceId(i, -1), i));
        }
        backgroundImageIds.recycle();
        helperImagesIds.recycle();
    }
}
