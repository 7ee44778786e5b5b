package quabedor.callerid.ui.hoodle;

import android.content.DialogInterface;

import quabedor.callerid.model.RecommendationModel;

/**
 * Deletes the reminder once the user confirms.
 */
class ReminderDeleteListener implements DialogInterface.OnClickListener {

	final ReminderListFragment fragment;
	final RecommendationModel model;

	ReminderDeleteListener(ReminderListFragment fragment, RecommendationModel model) {
		this.fragment = fragment;
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteReminder(model);
	}
}
