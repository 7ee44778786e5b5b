package quabedor.callerid.ui.hoodle;

import quabedor.callerid.model.RecommendationModel;

/**
 * Receives a reminder created in the reminder dialog
 *
 */
public interface RecommendationCallback {
	
	/**
	 * Called with the dialog's model when Done is pressed.
	 */
	void onReminderPicked(RecommendationModel reco);

	/**
	 * Called with the dialog's model when the dialog is closed with Back, nothing saved.
	 */
	void onDismissed(RecommendationModel reco);
}
