/*
 * Handles the missed-call popup's add button. It passes the caller's avatar, number and name to
 * addToContacts, then dismisses the call log entry and closes the popup.
 */
package quabedor.callerid.ui.misscall;

import android.view.View;

import quabedor.callerid.log.Logger;

class AddClickListener implements View.OnClickListener {
	
	final MissedCallPopupActivity activity;

	AddClickListener(MissedCallPopupActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("add button clicked");
		activity.addToContacts(activity.avatarBitmap, activity.phoneNumber, activity.displayName);
		activity.dismissCallLog();
		activity.finishView(true);
	}
}
