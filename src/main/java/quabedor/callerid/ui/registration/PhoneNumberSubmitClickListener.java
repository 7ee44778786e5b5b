/*
 * Checks the number typed on the phone number screen and sends the user on. An unchanged number
 * that is already verified goes straight to the profile screen; anything else goes to the code
 * verification screen. Each failed check (format, country validity, SIM state) shows a centered
 * toast instead.
 */
package quabedor.callerid.ui.registration;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.model.User;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.InputValidator;
import quabedor.callerid.util.Intents;
import quabedor.callerid.util.TelephonyUtils;

class PhoneNumberSubmitClickListener implements View.OnClickListener {
	final RegistrationPhoneNumberScreen screen;

	/**
	 * Instantiates a new phone number submit click listener.
	 * 
	 * @param registrationPhoneNumberScreen
	 *            the registration phone number screen
	 */
	PhoneNumberSubmitClickListener(
			RegistrationPhoneNumberScreen registrationPhoneNumberScreen) {
		screen = registrationPhoneNumberScreen;
	}

	@Override
	public void onClick(View v) {

		// The done button is disabled first and never re-enabled here, so after a failed check it
		// stays off until PhoneNumberTextWatcher sees another edit.
		screen.doneButton.setEnabled(false);

		String number = screen.phoneNumberInput.getText().toString();
		number = number.trim();
		// Check number is valid phone number or not
		if (InputValidator.isPhone(screen.phoneNumberInput.getText())) {
			if (AppUtils.isValidNumber(number, User.getInstance()
					.getCountryCode())) {
				// Only the stripped form is compared with and stored as the user's number.
				number = AppUtils.stripFormatting(number);

				if (TelephonyUtils.isSimReady()) {
					// Check if user entered new number / number has changed
					User user = User.getInstance();
					// A changed number resets verified to false. For example, a verified user who
					// edits the number is sent to the code screen instead of the profile screen.
					if (!number.equals(user.getPhoneNumber())) { // New number
																	// added
						user.setPhoneNumber(number);
						user.setVerified(false);
					}

					if (user.isVerified()) { // User already verified
						user.setPhoneNumber(number);
						Intent intent = Intents.registrationProfileIntent(screen);
						screen.startActivity(intent);
						screen.finish();
					} else {
						if (screen != null && !screen.isFinishing()) {
							Intent intent = Intents.registrationPnvCodeIntent(screen);
							screen.startActivity(intent);
							screen.finish();
						}
					}
				} else {
					AppUtils.showCenteredToast(screen
							.getString(R.string.insert_sim));
				}

			} else {
				AppUtils.showCenteredToast(screen
						.getString(R.string.invalid_number));
			}
		} else {
			AppUtils.showCenteredToast(screen
					.getString(R.string.invalid_number));
		}
	}
}
