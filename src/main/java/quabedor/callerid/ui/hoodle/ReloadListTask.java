/*
 * Reloads reminders into the host first and then notifies its adapter, so the list redraws with
 * the new data.
 */
package quabedor.callerid.ui.hoodle;

class ReloadListTask implements Runnable {

	final ReloadListCallback owner;
	
	ReloadListTask(ReloadListCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.host.loadReminders();
		owner.host.listAdapter.notifyDataSetChanged();
	}
}
