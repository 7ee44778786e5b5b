/*
 * Handler that calls the screen's refreshVisibleItems for messages whose what is 0 and ignores
 * every other code.
 */
package quabedor.callerid.ui.phonebook;

import android.os.Handler;
import android.os.Message;

class PhonebookRefreshHandler extends Handler {
	final PhonebookScreen screen;

	PhonebookRefreshHandler(PhonebookScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				screen.refreshVisibleItems();
				break;
			default:
				break;
		}
	}
}
