/*
 * Observer that ContactCallRegistry registers on the call log URI; each change re-arms the
 * registry's delayed message 1, which notifies the call log listeners.
 */
package quabedor.callerid.ui.common;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver {

	final ContactCallRegistry hub;

	public ContactsObserver(ContactCallRegistry hub) {
		super(new Handler());
		this.hub = hub;
	}

	@Override
	public void onChange(boolean selfChange) {
		// call log changed message
		hub.scheduleNotify(1, false);
		
	}

}
