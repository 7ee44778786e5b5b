/*
 * Handles phone verification results for the profile screen. On success the verification id
 * becomes the User's phone number, the user is marked verified and registration is submitted. On
 * failure the error is logged and reported and a long toast is shown, and registration is not
 * submitted.
 */
package quabedor.callerid.ui.registration;

import android.widget.Toast;

import com.digits.sdk.android.aq;
import com.digits.sdk.android.az;
import com.digits.sdk.android.g;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;

/**
 * The Class DigitsProfileCallback.
 */
class DigitsProfileCallback implements g
{
	
	/** The screen. */
	final RegistrationProfileScreen screen;
	
	/**
	 * Instantiates a new digits profile callback.
	 *
	 * @param registrationProfileScreen the registration profile screen
	 */
	DigitsProfileCallback(RegistrationProfileScreen registrationProfileScreen)
	{
		screen = registrationProfileScreen;
	}
	
	@Override
	public void a(az session, String verificationId)
	{
		Logger.debug("Authentication successful for " + verificationId);
		User.getInstance().setPhoneNumber(verificationId);
		// Both the phone number and the verified flag are set before submitRegistration runs.
		User.getInstance().setVerified(true);
		screen.submitRegistration();
	}

	@Override
	public void a(aq digitsException)
	{
		Logger.error("Digits :: Sign in with Digits failure", digitsException);
		com.a.a.a_2.a(digitsException);
		// Unlike DigitsAuthCallback, a failure here does not cancel registration.
		App.getInstance().showToast(screen.getString(R.string.reg_phone_number_verification_fail), Toast.LENGTH_LONG);
	}
}
