/*
 * Enables the code screen's done button only while the text passes InputValidator.isFourDigits,
 * rechecking after every edit. The before and during hooks are empty.
 */
package quabedor.callerid.ui.registration;

import android.text.Editable;
import android.text.TextWatcher;

import quabedor.callerid.util.InputValidator;

class PnvCodeTextWatcher implements TextWatcher {
	final RegistrationPNVCodeScreen screen;

	/**
	 * Instantiates a new pnv code text watcher.
	 * 
	 * @param registrationScreen
	 *            the registration screen
	 */
	PnvCodeTextWatcher(RegistrationPNVCodeScreen registrationScreen) {
		screen = registrationScreen;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Each change re-evaluates the full text, so the button state follows the field after
		// every edit.
		if (InputValidator.isFourDigits(editable))
			screen.doneButton.setEnabled(true);
		else
			screen.doneButton.setEnabled(false);
	}
}
