/*
 * Per-row cache of history views, kept as the row view's tag so bindView finds them only once.
 */
package quabedor.callerid.ui.search;

import android.widget.LinearLayout;
import android.widget.TextView;

class HistoryItemViewHolder {

    final HistoryCursorAdapter adapter;
    LinearLayout clearButton;
    TextView text;

    HistoryItemViewHolder(HistoryCursorAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
