/*
 * Opens the country list when the phone number screen's country code drop-down is tapped. The
 * user's current code is passed as an extra, and the result comes back to the screen under
 * countryRequestCode.
 */
package quabedor.callerid.ui.registration;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.model.User;
import quabedor.callerid.util.Intents;

class CountryCodeClickListener implements View.OnClickListener
{
	final RegistrationPhoneNumberScreen screen;

	/**
	 * Instantiates a new country code click listener.
	 *
	 * @param registrationPhoneNumberScreen the registration phone number screen
	 */
	CountryCodeClickListener(RegistrationPhoneNumberScreen registrationPhoneNumberScreen)
	{
		screen = registrationPhoneNumberScreen;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Clicks from any other view id do nothing.
		if (id == R.id.country_code_drop_down)
		{
			Intent intent = Intents.countryListIntent(screen);
			String code = User.getInstance().getCountryCode();
			// The extra is left out while the user has no country code yet.
			if (code != null)
				intent.putExtra("country_code", code);
			screen.startActivityForResult(intent, screen.countryRequestCode);
		}
	}
}
