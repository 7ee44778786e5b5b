/*
 * Runs a search when a history suggestion is picked. The number is read from the
 * search_phone_number column of the adapter's cursor, put into the search field with the cursor at
 * its end, and then searched.
 */
package quabedor.callerid.ui.search;

import android.database.Cursor;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import quabedor.callerid.util.AppUtils;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final SearchScreen screen;

    SuggestionClickListener(SearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int viewPosition, long id) {
        if (parent != null) {
            String query = null;
            boolean done = false;
            Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                Cursor cursor = (Cursor) adapter.getItem(viewPosition);
                // For a cursor adapter, getItem returns the adapter's shared cursor, so it is
                // moved to the clicked position before the column is read.
                if (cursor != null && cursor.moveToPosition(viewPosition)) {
                    int index = cursor.getColumnIndex("search_phone_number");
                    query = cursor.getString(index);
                    done = true;
                }
            }
            // A missing or empty number starts no search.
            if (done && !AppUtils.isEmpty(query)) {
                screen.searchInput.setText(query);
                screen.searchInput.setSelection(query.length());
                screen.performSearch(query);
            }
        }
    }
}
