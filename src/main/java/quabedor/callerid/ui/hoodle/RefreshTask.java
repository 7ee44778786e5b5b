/*
 * When run, reloads the reminders of the fragment held by its ReminderRefreshCallback.
 */
package quabedor.callerid.ui.hoodle;

class RefreshTask implements Runnable {

	final ReminderRefreshCallback owner;
	
	RefreshTask(ReminderRefreshCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.fragment.reloadReminders();
	}
}
