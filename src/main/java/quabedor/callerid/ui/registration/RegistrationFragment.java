/*
 * Fragment holding the registration auth button. It wires the button to a verify click listener
 * and keeps a Digits auth callback in a package-visible field. saveVerifiedPhone stores a verified
 * phone on the User singleton and then completes registration. completeRegistration and
 * cancelRegistration save app_state 2 or 1 and route the hosting activity to the matching
 * destination before finishing it.
 */
package quabedor.callerid.ui.registration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import quabedor.callerid.R;
import quabedor.callerid.controller.ActivityRouter;
import quabedor.callerid.model.CountryModel;
import quabedor.callerid.model.User;
import quabedor.callerid.model.loader.CountryLoader;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.util.AppUtils;

public class RegistrationFragment extends Fragment {
	private Button authButton;
	private View.OnClickListener authClickListener;
	com.digits.sdk.android.g digitsCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.registeration_fragment, container, false);

		authButton = (Button) rootView.findViewById(R.id.auth_button);

		digitsCallback = new DigitsAuthCallback(this);

		authClickListener = new VerifyClickListener(this);

		authButton.setOnClickListener(authClickListener);
		return rootView;
	}

	/**
	 * Null or empty input returns with no state change or navigation. Otherwise the number is
	 * split into a national number and a calling code. Number, country and verified flag are saved
	 * only if that code maps to a country with a non-empty code, but registration completes either
	 * way.
	 */
	public void saveVerifiedPhone(String phone) {
		if (phone == null || phone.isEmpty()) {
			return;
		}

		String nationalNumber = AppUtils.toNationalNumber(phone);
		CountryModel countryModel = CountryLoader.getCountryCodeByPrefix(AppUtils.getCountryCallingCode(phone));
		if (countryModel != null) {
			String countryCode = countryModel.getCountryCode();
			if (countryCode != null && !countryCode.isEmpty()) {
				User.getInstance().setPhoneNumber(nationalNumber);
				User.getInstance().setCountryCode(countryCode);
				User.getInstance().setVerified(true);
			}
		}
		completeRegistration();
	}

	final void completeRegistration() {
		KnowCallerPrefs.putInt("app_state", 2);
		Activity activity = getActivity();
		// The preference is written even without a live activity. Navigation and finish are
		// skipped when the fragment is detached or its activity is already finishing.
		if (activity != null && !activity.isFinishing()) {
			ActivityRouter router = new ActivityRouter();
			router.navigate(activity, 2);
			activity.finish();
		}
	}

	final void cancelRegistration() {
		KnowCallerPrefs.putInt("app_state", 1);
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			ActivityRouter router = new ActivityRouter();
			router.navigate(activity, 1);
			activity.finish();
		}
	}
}
