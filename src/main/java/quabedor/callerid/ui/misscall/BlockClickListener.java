/*
 * Handles the popup's block button. It passes the caller's number to blockOrUnblock, then
 * dismisses the call log entry and closes the popup.
 */
package quabedor.callerid.ui.misscall;

import android.view.View;

import quabedor.callerid.log.Logger;

class BlockClickListener implements View.OnClickListener {
	
	final MissedCallPopupActivity activity;

	BlockClickListener(MissedCallPopupActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("block button clicked");
		activity.blockOrUnblock(activity.phoneNumber);
		activity.dismissCallLog();
		activity.finishView(true);
	}
}
