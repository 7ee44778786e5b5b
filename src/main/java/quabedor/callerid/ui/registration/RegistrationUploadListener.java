/*
 * Reacts to avatar upload results for the profile screen. Success is ignored, and an error shows
 * an upload-failed toast only when the screen's launchType is 1.
 */
package quabedor.callerid.ui.registration;

import quabedor.callerid.R;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.avatar.AvatarUploadListener;
import quabedor.callerid.util.AppUtils;

class RegistrationUploadListener implements AvatarUploadListener {
	final RegistrationProfileScreen screen;

	RegistrationUploadListener(RegistrationProfileScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onSuccess(Object object) {
	}

	@Override
	public void onError(ServiceError serviceError) {
		if (screen.launchType == 1) {
			AppUtils.showAppToast(screen.getString(R.string.avatar_upload_failed));
		}
	}
}
