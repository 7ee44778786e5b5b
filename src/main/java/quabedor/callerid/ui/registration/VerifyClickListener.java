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
			String holaa_phone_number = AppUtils.getHolaaPhoneNumber();
			if(holaa_phone_number != null && !holaa_phone_number.isEmpty()){
				User.getInstance().setPhoneNumber(holaa_phone_number);
				String holaa_country_code = AppUtils.getHolaaCountryCode();
				if(holaa_country_code != null && !holaa_country_code.isEmpty()){
					User.getInstance().setCountryCode(holaa_country_code);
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
