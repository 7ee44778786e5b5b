package quabedor.callerid.ui.registration;

import quabedor.callerid.R;
import quabedor.callerid.social.TokenCallback;
import quabedor.callerid.util.AppUtils;

class RegistrationSocialLinkCallback implements TokenCallback {
	final RegistrationProfileScreen screen;

	RegistrationSocialLinkCallback(RegistrationProfileScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onToken(String email) {
		// A non-empty token starts the profile import with progress shown. An empty one shows a
		// failure toast, but only while the screen is not finishing.
		if (!AppUtils.isEmpty(email)) {
			screen.showProgress(R.string.progress_bar_syncing);
			screen.fetchProfile(email);
		} else if (screen != null && !screen.isFinishing()) {
			AppUtils.showAppToast(screen.getString(R.string.social_link_failed));
		}
	}
}
