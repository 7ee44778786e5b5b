/*
 * Runs on the creating thread's looper and turns the delayed what-0 message from scheduleRefresh
 * into onRefreshTimeout; other messages are ignored.
 */
package quabedor.callerid.ui.calllog;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final BaseCallLogAdapter adapter;

	RefreshHandler(BaseCallLogAdapter baseCallLogAdapter) {
		adapter = baseCallLogAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adapter.onRefreshTimeout();
			return;
		default:
			return;
		}
	}

}
