/*
 * Handles the popup's call button. It starts a call intent for the caller's number, then dismisses
 * the call log entry and closes the popup.
 */
package quabedor.callerid.ui.misscall;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.log.Logger;
import quabedor.callerid.util.Intents;

class CallClickListener implements View.OnClickListener {
	
	final MissedCallPopupActivity activity;
	
	CallClickListener(MissedCallPopupActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("call button clicked");
		Intent intent = Intents.callIntent(activity.phoneNumber);
		// NEW_TASK starts the call screen as a separate task, since the popup finishes right
		// after.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.dismissCallLog();
		activity.finishView(true);
	}
}
