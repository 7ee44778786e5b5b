/*
 * Passes a reminder confirmed in the reminder dialog to ReminderScreen.addReminder. A dismissed
 * dialog needs no action.
 */
package quabedor.callerid.ui.hoodle;

import quabedor.callerid.model.RecommendationModel;

class ReminderSelectListener implements RecommendationCallback {
	
	final ReminderScreen screen;
	
	ReminderSelectListener(ReminderScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onReminderPicked(RecommendationModel reco) {
		screen.addReminder(reco);		
	}

	@Override
	public void onDismissed(RecommendationModel reco) {
		// Nothing was stored for a dismissed reminder.
	}
}
