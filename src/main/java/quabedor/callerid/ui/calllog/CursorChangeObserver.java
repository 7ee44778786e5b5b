/*
 * Turns each content change on the adapter's cursor, including changes it caused itself, into a
 * debounced refresh through scheduleRefresh(false).
 */
package quabedor.callerid.ui.calllog;

import android.database.ContentObserver;
import android.os.Handler;

class CursorChangeObserver extends ContentObserver {
	final BaseCallLogAdapter adapter;

	CursorChangeObserver(BaseCallLogAdapter baseCallLogAdapter, Handler handler) {
		super(handler);
		this.adapter = baseCallLogAdapter;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		adapter.scheduleRefresh(false);
	}

}
