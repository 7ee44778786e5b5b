/*
 * Supplies the filtered cursor for the history adapter. A non-null term is searched by phone in
 * the history store, while a null term yields a null cursor. In both cases the term, or null, is
 * stored on the adapter as its current query.
 */
package quabedor.callerid.ui.search;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

// @formatter:off
/**
 * Filter query to get phone number.
 *
 * @see SearchedContactDao
 */
//@formatter:on
class HistoryFilterProvider implements FilterQueryProvider {

    final SearchHistoryController history;

    HistoryFilterProvider(SearchHistoryController history) {
        super();
        this.history = history;
    }

    @Override
    public Cursor runQuery(CharSequence term) {
        Cursor historyResult = null;
        String query = null;
        if (term != null) {
            query = term.toString();
            historyResult = history.historyStore.searchByPhone(query);
        }
        history.historyAdapter.setQuery(query);
        return historyResult;
    }

}
