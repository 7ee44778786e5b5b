/*
 * Handles the end of an avatar upload from the profile screen. Both outcomes show a toast and
 * dismiss the progress. Success saves the user and closes the screen; failure restores the
 * snapshot taken by AvatarLoadRunnable. In both cases the snapshot is cleared afterwards.
 */
package quabedor.callerid.ui.registration;

import quabedor.callerid.R;
import quabedor.callerid.controller.user.UserController;
import quabedor.callerid.model.User;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.avatar.AvatarUploadListener;
import quabedor.callerid.util.AppUtils;

class AvatarUploadCallback implements AvatarUploadListener
{
	/** The screen. */
	final RegistrationProfileScreen screen;
	
	/**
	 * Instantiates a new avatar upload callback.
	 *
	 * @param registrationProfileScreen the registration profile screen
	 */
	AvatarUploadCallback(RegistrationProfileScreen registrationProfileScreen)
	{
		screen = registrationProfileScreen;
	}

	@Override
	public void onSuccess(Object obj)
	{
		AppUtils.showAppToast(screen.getString(R.string.avatar_upload_success));
		screen.dismissProgress();
		// Persists the shared User singleton before the screen closes.
		UserController.getInstance().saveUser(User.getInstance());
		screen.finish();
		screen.originalAvatar = null;
	}

	@Override
	public void onError(ServiceError error)
	{
		AppUtils.showAppToast(screen.getString(R.string.avatar_upload_failed));
		screen.dismissProgress();
		// Restores the bitmap from before the upload; if no snapshot was taken, this sets a null
		// bitmap.
		screen.avatarView.setImageBitmap(screen.originalAvatar);
		screen.originalAvatar = null;
	}
}
