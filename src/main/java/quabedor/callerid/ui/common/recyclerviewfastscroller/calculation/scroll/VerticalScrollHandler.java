package quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.scroll;

import android.support.v7.widget.RecyclerView;

import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.ScrollerRange;

/**
 * Reads the list's progress from its vertical scroll offset.
 */
public class VerticalScrollHandler extends ScrollHandler {

    public VerticalScrollHandler(ScrollerRange range) {
        super(range);
    }

    /**
     * The offset over the scrollable length: a list that fits on screen is at 0.
     */
    @Override
    public float calculateScrollProgress(RecyclerView recyclerView) {
        int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (scrollable <= 0) {
            return 0f;
        }
        return (float) recyclerView.computeVerticalScrollOffset() / scrollable;
    }
}
