/*
 * Handles the popup's close button by dismissing the call log entry and closing the popup.
 */
package quabedor.callerid.ui.misscall;

import android.view.View;

import quabedor.callerid.log.Logger;

class CloseClickListener implements View.OnClickListener {
	
	final MissedCallPopupActivity activity;
	
	CloseClickListener(MissedCallPopupActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("close button clicked");
		activity.dismissCallLog();
		activity.finishView(true);
	}
}
