/*
 * Fills the profile screen from a loaded social profile. The first and last name go into the User
 * singleton, the social login layout is hidden and the form is repopulated. Then either an avatar
 * download task starts or the progress is dismissed. The download path is the only one that leaves
 * the progress showing here.
 */
package quabedor.callerid.ui.registration;

import android.view.View;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.social.Contact;
import quabedor.callerid.social.ProfileCallback;

class FacebookProfileCallback implements ProfileCallback
{
	
	/** The screen. */
	final RegistrationProfileScreen screen;
	
	/**
	 * Instantiates a new facebook profile callback.
	 *
	 * @param registrationProfileScreen the registration profile screen
	 */
	FacebookProfileCallback(RegistrationProfileScreen registrationProfileScreen)
	{
		screen = registrationProfileScreen;
	}

	@Override
	public void onProfileLoaded(Contact profile)
	{
		// if we have the profile
		if (null != profile)
		{
			User user = User.getInstance();
			user.setFirstName(profile.getFirstName());
			user.setLastName(profile.getLastName());
			// update ui with the loaded data
			screen.fbLayout.setVisibility(View.GONE);
			screen.populateFields();
			// if we have the image url, download the pic
			if (null != profile.getPhone())
			{
				RegistrationAvatarDownloadTask task = new RegistrationAvatarDownloadTask(screen);
				// The value from getPhone() is the argument the download task receives; progress
				// is not dismissed on this path.
				task.execute(profile.getPhone());
			}
			// or just dismiss the progress
			else
			{
				// The sync flag is written only when there is no value to download.
				KnowCallerPrefs.putBoolean("user_sync_facebook", true);
				screen.dismissProgress();
			}
		}
		// no profile, dismiss the progress
		else
		{
			screen.dismissProgress();
		}
	}

	@Override
	public void onNoProfile()
	{
		screen.dismissProgress();
		Logger.debug("Facebook profile read error");
	}
}
