/*
 * Takes the call-log query result and updates the contact card: the adapter gets the cursor, the
 * empty view and history state follow whether rows exist, and the action view shows the count.
 */
package quabedor.callerid.ui.contactcard;

import android.database.Cursor;
import android.view.View;

import quabedor.callerid.query.QueryResultListener;

class CursorLoadListener implements QueryResultListener
{
    final ContactCardScreen screen;
    
    CursorLoadListener(final ContactCardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onResult(final Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            // The last row's "date" value becomes callLogTimestamp; which call that is depends on
            // the query's sort order.
            cursor.moveToLast();
            this.screen.callLogTimestamp = cursor.getLong(cursor.getColumnIndex("date"));
            // Rewind to before the first row so the adapter starts reading from the beginning
            cursor.moveToFirst();
            cursor.moveToPrevious();
            this.screen.adapter.setCursor(cursor);
            this.screen.adapter.notifyDataSetChanged();
            this.screen.loadHistoryState(true);
            this.screen.emptyView.setVisibility(View.GONE);
        }
        else {
            // A null or empty cursor still reaches the adapter, replacing the earlier one, before
            // the empty view is shown.
            this.screen.adapter.setCursor(cursor);
            this.screen.adapter.notifyDataSetChanged();
            this.screen.emptyView.setVisibility(View.VISIBLE);
            this.screen.loadHistoryState(false);
        }
        if (this.screen.actionView != null && this.screen.adapter != null) {
            this.screen.actionView.setCallLogCount(this.screen.adapter.getItemCount());
        }
    }
}
