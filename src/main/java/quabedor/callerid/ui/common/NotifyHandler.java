/*
 * Handler owned by ContactCallRegistry that turns the delayed messages from scheduleNotify into
 * listener callbacks; any other message code is ignored.
 */
package quabedor.callerid.ui.common;

import android.os.Handler;
import android.os.Message;

class NotifyHandler extends Handler {

	final ContactCallRegistry hub;

	NotifyHandler(ContactCallRegistry hub) {
		super();
		this.hub = hub;
	}

	@Override
	public void handleMessage(Message msg) {
		// 1: call log changed, 2: contacts changed
		if (msg.what == 1) {
			hub.notifyCallLogListeners();
		} else if (msg.what == 2) {
			hub.notifyContactsListeners();
		}
	}
}
