/*
 * Receives the registration service's verdict on the verification code. A correct result fills the
 * input with the expected code and moves on to the profile screen. An incorrect one ends the
 * screen's countdown and logs the mismatch.
 */
package quabedor.callerid.ui.registration;

import android.content.Intent;

import quabedor.callerid.log.Logger;
import quabedor.callerid.services.registration.api.RegistrationListener;
import quabedor.callerid.services.registration.api.RegistrationService;
import quabedor.callerid.util.Intents;

class PnvVerifyCallback implements RegistrationListener {

	final RegistrationPNVCodeScreen screen;

	/**
	 * Instantiates a new pnv verify callback.
	 * 
	 * @param registrationScreen
	 *            the registration screen
	 */
	PnvVerifyCallback(RegistrationPNVCodeScreen registrationScreen) {
		screen = registrationScreen;
	}

	@Override
	public void onResult(boolean correctPnv) {
		if (correctPnv) {
			String pnvCode = RegistrationService.getInstance().getExpectedCode();
			screen.codeInput.setText(pnvCode);
			// Places the cursor after the inserted code before the screen is left.
			screen.codeInput.setSelection(screen.codeInput.getText().length(), screen.codeInput.getText().length());
			Intent intent = Intents.registrationProfileIntent(screen);
			screen.startActivity(intent);
			screen.finish();
		} else {
			screen.onCountdownFinished();
			Logger.info("PNV Code Not Matched");
		}
	}
}
