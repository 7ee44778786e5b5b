/*
 * Receives the result of phone verification started from the registration fragment. Success logs
 * the event, tracks it as true and hands the verification id to saveVerifiedPhone. Failure logs
 * and reports the exception, tracks false and cancels registration.
 */
package quabedor.callerid.ui.registration;

import com.digits.sdk.android.aq;
import com.digits.sdk.android.az;
import com.digits.sdk.android.g;

import quabedor.callerid.log.Logger;
import quabedor.callerid.util.AppUtils;

/**
 * The Class DigitsAuthCallback.
 */
class DigitsAuthCallback implements g
{
	/** The fragment. */
	final RegistrationFragment fragment;
	
	/**
	 * Instantiates a new digits auth callback.
	 *
	 * @param registrationFragment the registration fragment
	 */
	DigitsAuthCallback(RegistrationFragment registrationFragment)
	{
		fragment = registrationFragment;
	}

	@Override
	public void a(az session, String verificationId)
	{
		Logger.debug("Authentication successful for " + verificationId);
		AppUtils.trackEvent("signup_event", "action_digits", "true");
		fragment.saveVerifiedPhone(verificationId);
	}

	@Override
	public void a(aq exception)
	{
		Logger.error("Digits :: Sign in with Digits failure", exception);
		com.a.a.a_2.a(exception);
		AppUtils.trackEvent("signup_event", "action_digits", "false");
		// Any failure cancels registration; nothing here retries.
		fragment.cancelRegistration();
	}
}
