package quabedor.callerid.ui.hoodle;

import quabedor.callerid.App;
import quabedor.callerid.ui.avatar.ContactDataListener;

/**
 * Reloads the reminders card on the main thread when contact names come in.
 */
class ReloadListCallback implements ContactDataListener {

	final RemindersCardView host;

	ReloadListCallback(RemindersCardView host) {
		this.host = host;
	}

	@Override
	public void onDataChanged() {
		App.getInstance().postToMainThread(new ReloadListTask(this));
	}
}
