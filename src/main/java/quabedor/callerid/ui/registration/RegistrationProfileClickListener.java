/*
 * Single click handler for the profile screen that dispatches on the clicked view's id. The avatar
 * opens the avatar options, and the done button validates the form and submits it. The terms view
 * opens the terms web page in a viewer.
 */
package quabedor.callerid.ui.registration;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.Properties;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.InputValidator;

class RegistrationProfileClickListener implements View.OnClickListener {
	final RegistrationProfileScreen screen;

	RegistrationProfileClickListener(RegistrationProfileScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.user_avatar) {
			screen.showAvatarOptions();
		} else if (viewId == R.id.profile_done_button) {
			// Checks run in order and stop at the first failure: first name, then last name, then
			// network. Only when all pass is the analytics event sent and onDoneClicked called.
			if (!InputValidator.isName(screen.firstNameField.getText())) {
				AppUtils.showCenteredToast(screen.getString(R.string.invalid_first_name));
			} else if (!InputValidator.isName(screen.lastNameField.getText())) {
				AppUtils.showCenteredToast(screen.getString(R.string.invalid_last_name));
			} else if (!AppUtils.isNetworkConnected()) {
				AppUtils.showAppToast(screen.getString(R.string.no_network_available_text));
			} else {
				AppUtils.trackEvent("signup_event", "action_done_btn_click", "true");
				screen.onDoneClicked();
			}
		} else if (viewId == R.id.accept_term_condition) {
			// The terms URL comes from the WEBSITE_URL_TERMS key of app.properties, loaded through
			// the application context.
			Properties properties = AppUtils.loadProperties(App.getInstance().getApplicationContext(), "app.properties");
			// termsLink stays empty when the properties file could not be loaded.
			String termsLink = "";
			if (properties != null)
				termsLink = properties.getProperty("WEBSITE_URL_TERMS");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(termsLink));
			// With no app able to view the link, the error is logged and a long toast reports that
			// no app was found.
			try {
				screen.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.error(e.getMessage(), e);
				Toast.makeText(screen, R.string.app_not_found, Toast.LENGTH_LONG).show();
			}
		}
	}
}
