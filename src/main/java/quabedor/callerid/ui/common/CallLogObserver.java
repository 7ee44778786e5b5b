/*
 * Observer that ContactCallRegistry registers on the contacts URI; each change re-arms the
 * registry's delayed message 2, which notifies the contacts listeners.
 */
package quabedor.callerid.ui.common;

import android.database.ContentObserver;
import android.os.Handler;

class CallLogObserver extends ContentObserver {

	final ContactCallRegistry hub;

	public CallLogObserver(ContactCallRegistry hub) {
		super(new Handler());
		this.hub = hub;
	}

	@Override
	public void onChange(boolean selfChange) {
		// contacts changed message
		hub.scheduleNotify(2, false);
		
	}

}
