/*
 * Countdown for the code screen's resend button. Each tick shows the remaining time as mm:ss on
 * the disabled button, hides the SMS charges text and stores the remaining milliseconds on the
 * screen. Both finishing and an expired code hand control to onCountdownFinished.
 */
package quabedor.callerid.ui.registration;

import android.os.CountDownTimer;
import android.view.View;

import quabedor.callerid.R;

/**
 * The Class ResendCountDownTimer.
 */
class ResendCountDownTimer extends CountDownTimer {
	final RegistrationPNVCodeScreen screen;

	/**
	 * Instantiates a new resend count down timer.
	 * 
	 * @param registrationScreen
	 *            the registration screen
	 * @param millisInFuture
	 *            the millis in future
	 * @param countDownInterval
	 *            the count down interval
	 */
	ResendCountDownTimer(RegistrationPNVCodeScreen registrationScreen,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		screen = registrationScreen;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Once codeExpired is set, every later tick calls onCountdownFinished again instead of
		// updating the display.
		if (screen.codeExpired) {
			screen.onCountdownFinished();
		} else {
			// For example, 125000 ms gives 125 s, which is 2 minutes and 5 seconds, shown as
			// 02:05; minutes wrap at 60.
			int seconds = (int) (millisUntilFinished / 1000) % 60;
			int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
			String minOut = (minutes < 10) ? "0" + minutes : String
					.valueOf(minutes);
			String secOut = (seconds < 10) ? "0" + seconds : String
					.valueOf(seconds);
			String countdownText = minOut + ":" + secOut;
			screen.resendButton.setText(screen.getString(
					R.string.no_code_button_text, countdownText));
			screen.resendButton.setEnabled(false);
			screen.smsChargesText.setVisibility(View.INVISIBLE);
			screen.remainingMillis = (int) millisUntilFinished;
		}
	}

	@Override
	public void onFinish() {
		screen.onCountdownFinished();
	}
}
