/*
 * Dialog button handler on the code verification screen. It tells the registration requester to
 * unregister its SMS receiver, then closes the screen.
 */
package quabedor.callerid.ui.registration;

import android.content.DialogInterface;

import quabedor.callerid.services.registration.api.RegistrationRequester;

// Unregister the PNV receiver
class PnvCancelClickListener implements DialogInterface.OnClickListener {
	final RegistrationPNVCodeScreen screen;

	/**
	 * Instantiates a new pnv cancel click listener.
	 *
	 * @param registrationScreen
	 *            the registration screen
	 */
	PnvCancelClickListener(RegistrationPNVCodeScreen registrationScreen) {
		screen = registrationScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The unregister action is sent before the screen finishes.
		RegistrationRequester.getInstance().sendAction(
				"unregister_sms_receiver");
		screen.finish();
	}
}
