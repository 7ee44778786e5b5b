/*
 * Records the bitmap shown in the profile screen's avatar view as the screen's originalAvatar,
 * which AvatarUploadCallback puts back when an upload fails.
 */
package quabedor.callerid.ui.registration;

import quabedor.callerid.ui.common.CroppedAvatarDrawable;

/**
 * The Class AvatarLoadRunnable.
 */
class AvatarLoadRunnable implements Runnable
{
	
	/** The screen. */
	final RegistrationProfileScreen screen;
	
	/**
	 * Instantiates a new avatar load runnable.
	 *
	 * @param registrationProfileScreen the registration profile screen
	 */
	AvatarLoadRunnable(RegistrationProfileScreen registrationProfileScreen)
	{
		screen = registrationProfileScreen;
	}

	@Override
	public void run()
	{
		// The drawable must be a CroppedAvatarDrawable for the cast to work; a missing view or
		// drawable leaves the snapshot null.
		if (screen.avatarView != null && screen.avatarView.getDrawable() != null)
			screen.originalAvatar = ((CroppedAvatarDrawable) screen.avatarView.getDrawable()).getBitmap();
		else
			screen.originalAvatar = null;
	}
}
