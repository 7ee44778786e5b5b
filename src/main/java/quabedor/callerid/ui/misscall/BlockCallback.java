/*
 * Handles the result of a block request. A non-null model means the number was newly blocked, so a
 * local broadcast tells listeners to reload the block list. A null model means the number was
 * already blocked, and a toast is posted to the main thread.
 */
package quabedor.callerid.ui.misscall;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import quabedor.callerid.App;
import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.request.Callback;

class BlockCallback implements Callback<BlockedContactModel> {

	final MissedCallPopupActivity activity;

	BlockCallback(MissedCallPopupActivity act) {
		activity = act;
	}

	@Override
	public void onSuccess(Object model) {
		if (model != null) {
			// Receivers of this action string reload the block list.
			Intent intent = new Intent("quabedor.callerid.action.refreshblocklist");
			LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);
		} else {
			//already blocked
			new Handler(Looper.getMainLooper()).post(new AlreadyBlockedRunnable(this));
		}
	}

	/**
	 * Failures give the user no feedback.
	 */
	@Override
	public void onFailure(Object model) {
		// do nothing
	}
}
