/*
 * Handles the popup's more button. It opens the app's main screen with the upload_reqd flag,
 * switches to full display mode, clears the call log and closes the popup.
 */
package quabedor.callerid.ui.misscall;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.log.Logger;
import quabedor.callerid.util.Intents;

class MoreClickListener implements View.OnClickListener {
	
	final MissedCallPopupActivity activity;

	MoreClickListener(MissedCallPopupActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("more button clicked");
		Intent intent = Intents.appMainIntent(activity);
		intent.putExtra("upload_reqd", true);
		// CLEAR_TOP reuses an existing main screen in the task and removes the activities above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		App.getInstance().setMode(DisplayMode.MODE_FULL);
		// Unlike the other popup buttons, this one calls clearCallLog instead of dismissCallLog.
		activity.clearCallLog();
		activity.finishView(true);
	}
}
