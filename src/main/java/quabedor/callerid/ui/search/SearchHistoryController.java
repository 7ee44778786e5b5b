/*
 * Owns the search-history store and the cursor adapter that shows it. The adapter, the filter
 * provider and the row clear buttons all reach back into this object. The adapter starts with no
 * cursor, so it shows no rows until a filter query supplies one. saveQuery and removeQuery write
 * straight to the store.
 */
package quabedor.callerid.ui.search;

import android.content.Context;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.database.SearchedContactDao;

public class SearchHistoryController {
    SearchedContactDao historyStore;
    HistoryCursorAdapter historyAdapter;
    /**
     * Maps the search_phone_number column onto the row's text view; both arrays must keep the same
     * length and order.
     */
    private int[] historyTextIds = new int[]{R.id.search_history_text};
    private String[] historyColumns = new String[]{"search_phone_number"};
    private Context context;
    View.OnClickListener clearClickListener;

    public SearchHistoryController(Context context, View.OnClickListener clearClickListener) {
        historyStore = null;
        historyAdapter = null;
        this.clearClickListener = null;
        this.context = context;
        this.clearClickListener = clearClickListener;
        historyStore = new SearchedContactDao();
        historyAdapter = new HistoryCursorAdapter(this, this.context, R.layout.search_history_list, null, historyColumns, historyTextIds, SimpleCursorAdapter.FLAG_AUTO_REQUERY);
        historyAdapter.setFilterQueryProvider(new HistoryFilterProvider(this));
    }

    public SimpleCursorAdapter getAdapter() {
        return historyAdapter;
    }

    public void saveQuery(String query) {
        historyStore.saveSearch(query);
    }

    public void removeQuery(String phone) {
        historyStore.deleteSearch(phone);
    }
}
