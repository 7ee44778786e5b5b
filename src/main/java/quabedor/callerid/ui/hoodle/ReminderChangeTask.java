/*
 * Applies one reminder change to ReminderListFragment on the UI thread. Type 1 adds the reminder
 * carried in the intent, type 2 redraws the list, and any other type does nothing.
 */
package quabedor.callerid.ui.hoodle;

import android.content.Intent;

import quabedor.callerid.model.RecommendationModel;

class ReminderChangeTask implements Runnable {

	final ReminderChangeReceiver receiver;
	final int changeType;
	final Intent data;
	
	ReminderChangeTask(ReminderChangeReceiver receiver, int type, Intent intent) {
		this.receiver = receiver;
		this.changeType = type;
		this.data = intent;
	}
	
	@Override
	public void run() {
		// 1: a reminder was added, 2: an existing reminder changed
		if (changeType == 1) {
			// The new reminder arrives as a serialized RecommendationModel under new_reminder_key.
			RecommendationModel model = (RecommendationModel)data.getSerializableExtra("new_reminder_key");
			ReminderListFragment.addReminder(receiver.fragment, model);			
		} else if (changeType == 2) {
			// The adapter may not exist yet, and then there is nothing to redraw.
			if (receiver.fragment.adapter != null) {
				receiver.fragment.adapter.notifyDataSetChanged();
			}
		}
	}

}
