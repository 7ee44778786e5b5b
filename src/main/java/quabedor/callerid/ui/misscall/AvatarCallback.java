/*
 * Receives the result of an avatar fetch for the missed-call popup. It stores any bitmap on the
 * activity and schedules AvatarUiUpdater on the UI thread; a failure posts a runnable that does
 * nothing.
 */
package quabedor.callerid.ui.misscall;

import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.request.Callback;

class AvatarCallback implements Callback<AvatarModel> {

	final MissedCallPopupActivity activity;

	AvatarCallback(MissedCallPopupActivity act) {
		activity = act;
	}

	@Override
	public void onSuccess(Object model) {
		// A null or non-AvatarModel result leaves avatarBitmap as it was, but the UI update below
		// still runs.
		if(model != null && model instanceof AvatarModel) {
			AvatarModel avatarModel = (AvatarModel) model;
			activity.avatarBitmap = avatarModel.getBitmap();
		}
		activity.runOnUiThread(new AvatarUiUpdater(this));
	}

	@Override
	public void onFailure(Object model) {
		activity.runOnUiThread(new EmptyRunnable(this));
	}
}
