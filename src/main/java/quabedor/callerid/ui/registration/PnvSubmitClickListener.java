/*
 * Compares the code typed on the verification screen with the one stored in preferences under
 * pnv_code. A match opens the profile screen and closes this one; otherwise a centered toast
 * reports an invalid code.
 */
package quabedor.callerid.ui.registration;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

class PnvSubmitClickListener implements View.OnClickListener {
	final RegistrationPNVCodeScreen screen;

	/**
	 * Instantiates a new pnv submit click listener.
	 * 
	 * @param registrationScreen
	 *            the registration screen
	 */
	PnvSubmitClickListener(RegistrationPNVCodeScreen registrationScreen) {
		screen = registrationScreen;
	}

	@Override
	public void onClick(View v) {
		String pnvCode = screen.codeInput.getText().toString();
		String storedPnvCode = PrefsHelper.getString("pnv_code");
		// If no code is stored, equals(null) is false and every entry is rejected.
		if (pnvCode != null && pnvCode.equals(storedPnvCode)) {
			Intent intent = Intents.registrationProfileIntent(screen);
			screen.startActivity(intent);
			screen.finish();
		} else {

			// show invalid PNV toast
			AppUtils.showCenteredToast(screen.getString(R.string.invalid_pnv_code));
		}
	}
}
