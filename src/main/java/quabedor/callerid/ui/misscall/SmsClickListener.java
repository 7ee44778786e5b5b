/*
 * Handles the popup's SMS button. It starts an SMS intent for the caller's number in a new task,
 * then dismisses the call log entry and closes the popup.
 */
package quabedor.callerid.ui.misscall;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.log.Logger;
import quabedor.callerid.util.Intents;

class SmsClickListener implements View.OnClickListener {

	final MissedCallPopupActivity activity;
	
	SmsClickListener(MissedCallPopupActivity act) {
		activity = act;
	}
	
	@Override	
	public void onClick(View v) {
		Logger.debug("sms button clicked");

		Intent smsIntent = Intents.smsIntent(activity.phoneNumber);
		// NEW_TASK starts the messaging screen as a separate task, since the popup finishes right
		// after.
		smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(smsIntent);
		activity.dismissCallLog();
		activity.finishView(true);
	}
}
