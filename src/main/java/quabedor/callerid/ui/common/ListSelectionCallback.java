package quabedor.callerid.ui.common;

import android.widget.ListView;

/**
 * Decides which rows TouchSwipeListener may swipe away, and is told which ones were.
 */
public interface ListSelectionCallback {

    boolean canDismiss(int position);

    void onDismiss(ListView listView, int[] reverseSortedPositions);
}
