/*
 * Receives a query's result cursor, swaps it into the screen's adapter, then asks the screen to
 * schedule a refresh with false.
 */
package quabedor.callerid.ui.phonebook;

import android.database.Cursor;

import quabedor.callerid.query.QueryResultListener;

class PhonebookCursorCallback implements QueryResultListener {
	final PhonebookScreen screen;

	PhonebookCursorCallback(PhonebookScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(Cursor queryResult) {
		screen.adapter.swapCursor(queryResult);
		screen.scheduleRefresh(false);
	}
}
