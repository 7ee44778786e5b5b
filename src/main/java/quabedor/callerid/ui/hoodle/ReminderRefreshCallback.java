/*
 * Reacts to contact data changes by reloading the fragment's reminders.
 */
package quabedor.callerid.ui.hoodle;

import quabedor.callerid.App;
import quabedor.callerid.ui.avatar.ContactDataListener;

public class ReminderRefreshCallback implements ContactDataListener {

	final ReminderListFragment fragment;
	
	public ReminderRefreshCallback(ReminderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDataChanged() {		
		RefreshTask task = new RefreshTask(this);
		// The reload is posted as a RefreshTask through App.postToMainThread instead of running
		// inside this call.
		App.getInstance().postToMainThread(task);
	}

}
