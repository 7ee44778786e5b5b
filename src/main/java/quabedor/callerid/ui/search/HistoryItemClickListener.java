/*
 * Handles a history row's clear button. The number in the button's tag is deleted from history,
 * and the search field is then set to the adapter's last filter term, or empty if there is none,
 * with the cursor placed at its end.
 */
package quabedor.callerid.ui.search;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {
    final SearchScreen screen;

    HistoryItemClickListener(SearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            HistoryCursorAdapter adapter = (HistoryCursorAdapter) screen.historyController.getAdapter();
            String text = (String) view.getTag();
            screen.historyController.removeQuery(text);
            String query = adapter.getQuery();
            if (null == query) {
                query = "";
            }
            screen.searchInput.setText(query);
            screen.searchInput.setSelection(query.length());
        }
    }
}
