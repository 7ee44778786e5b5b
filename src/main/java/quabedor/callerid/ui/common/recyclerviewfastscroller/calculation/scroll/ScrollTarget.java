package quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Scroll progress, from 0 (top) to 1 (bottom), read from the list itself or from a touch on the
 * fast scroller.
 */
public interface ScrollTarget {

    float calculateScrollProgress(RecyclerView recyclerView);

    float calculateScrollProgress(MotionEvent event);
}
