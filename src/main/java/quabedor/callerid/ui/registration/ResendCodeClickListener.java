/*
 * Resend button handler on the code screen. It resets the countdown state to its full length,
 * restarts the timer and asks the registration requester to resend the code.
 */
package quabedor.callerid.ui.registration;

import android.view.View;

import quabedor.callerid.services.registration.api.RegistrationRequester;

class ResendCodeClickListener implements View.OnClickListener {
	final RegistrationPNVCodeScreen screen;

	/**
	 * Instantiates a new resend code click listener.
	 *
	 * @param registrationScreen
	 *            the registration screen
	 */
	ResendCodeClickListener(RegistrationPNVCodeScreen registrationScreen) {
		screen = registrationScreen;
	}

	@Override
	public void onClick(View v) {
		// Both fields are reset before startTimer runs.
		screen.remainingMillis = screen.countdownTotalMillis;
		screen.codeExpired = false;
		screen.startTimer();
		RegistrationRequester.getInstance().sendAction("resend");
	}
}
