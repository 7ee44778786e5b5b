/*
 * Keeps the phone number screen's done button enabled exactly while the text passes
 * InputValidator.isPhone, rechecking after every edit. The other two TextWatcher hooks are empty.
 */
package quabedor.callerid.ui.registration;

import android.text.Editable;
import android.text.TextWatcher;

import quabedor.callerid.util.InputValidator;

class PhoneNumberTextWatcher implements TextWatcher {
	final RegistrationPhoneNumberScreen screen;

	/**
	 * Instantiates a new phone number text watcher.
	 * 
	 * @param registrationPhoneNumberScreen
	 *            the registration phone number screen
	 */
	PhoneNumberTextWatcher(
			RegistrationPhoneNumberScreen registrationPhoneNumberScreen) {
		screen = registrationPhoneNumberScreen;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {

		// This is also what re-enables the button that PhoneNumberSubmitClickListener disables on
		// each submit.
		if (InputValidator.isPhone(editable)) {
			screen.doneButton.setEnabled(true);
		} else {
			screen.doneButton.setEnabled(false);
		}
	}
}
