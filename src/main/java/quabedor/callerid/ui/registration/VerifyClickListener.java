/*
 * Verify button handler for the registration fragment, with three routes. An already verified user
 * completes registration at once. A phone number supplied by AppUtils marks the user verified and
 * completes registration. Otherwise phone verification starts with digitsCallback. The tracking
 * label is false for direct completion and true when verification starts.
 */
package quabedor.callerid.ui.registration;

import android.view.View;

import quabedor.callerid.model.User;
import quabedor.callerid.util.AppUtils;

class VerifyClickListener implements View.OnClickListener
{
	final RegistrationFragment fragment;

	/**
	 * Instantiates a new verify click listener.
	 *
	 * @param registrationFragment the registration fragment
	 */
	VerifyClickListener(RegistrationFragment registrationFragment)
	{
		fragment = registrationFragment;
	}

	@Override
	public void onClick(View v)
	{
		if (User.getInstance().isVerified())
		{
			fragment.completeRegistration();
			AppUtils.trackEvent("signup_event", "action_verify_btn_click", "false");
		}
		else if(AppUtils.isHolaaLiteInstalled())
		{
			String holaaPhoneNumber = AppUtils.getHolaaPhoneNumber();
			// A null or empty number falls through to normal verification; the country code is
			// overwritten only when one is present.
			if(holaaPhoneNumber != null && !holaaPhoneNumber.isEmpty()){
				User.getInstance().setPhoneNumber(holaaPhoneNumber);
				String holaaCountryCode = AppUtils.getHolaaCountryCode();
				if(holaaCountryCode != null && !holaaCountryCode.isEmpty()){
					User.getInstance().setCountryCode(holaaCountryCode);
				}
				User.getInstance().setVerified(true);
				fragment.completeRegistration();
				AppUtils.trackEvent("signup_event", "action_verify_btn_click", "false");
			}else{
				AppUtils.startPhoneVerification(fragment.digitsCallback);
				AppUtils.trackEvent("signup_event", "action_verify_btn_click", "true");
			}
		}
		else
		{
			AppUtils.startPhoneVerification(fragment.digitsCallback);
			AppUtils.trackEvent("signup_event", "action_verify_btn_click", "true");
		}
	}
}
