/*
 * Runs when Done is pressed in ReminderDialogFragment. It logs the number and hands the dialog's
 * reminder model to its callback.
 */
package quabedor.callerid.ui.hoodle;

import android.content.DialogInterface;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.RecommendationModel;

class ReminderConfirmListener implements DialogInterface.OnClickListener {

	final ReminderDialogFragment dialogFragment;
	final RecommendationModel model;
	
	ReminderConfirmListener(ReminderDialogFragment dialogFragment, RecommendationModel model) {
		this.dialogFragment = dialogFragment;
		this.model = model;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		Logger
				.logWithCode("Reminder added"
						+ dialogFragment.number, 2112);
		// Nothing is handed on while the dialog's adapter is unset. Otherwise the adapter's
		// listeners are removed before the callback receives the model.
		if (dialogFragment.adapter != null) {
			dialogFragment.adapter.removeListeners();									
			dialogFragment.reminderCallback.onReminderPicked(model);						
		}
	}
	
}
