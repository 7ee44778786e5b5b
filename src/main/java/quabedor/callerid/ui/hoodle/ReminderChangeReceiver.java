/*
 * Receives the refresh-reminder-list broadcast. It hands the change type and the intent to a
 * ReminderChangeTask on the UI thread of the fragment's activity.
 */
package quabedor.callerid.ui.hoodle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReminderChangeReceiver extends BroadcastReceiver {

	final ReminderListFragment fragment;
	
	ReminderChangeReceiver(ReminderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		if (action.equals("quabedor.callerid.action.refreshreminderlist")) {
			// A missing type gives -1, which ReminderChangeTask ignores.
			int updateType = intent.getIntExtra("reminder_change_type", -1);
			
			Activity activity = fragment.getActivity();
			// A detached fragment or a finishing activity has no list to update, so the broadcast
			// is dropped.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			
			activity.runOnUiThread(new ReminderChangeTask(this, updateType, intent));
		}
	}
	
}
