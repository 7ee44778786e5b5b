/*
 * Completes the profile screen's email update step. Success moves on to submitRegistration;
 * failure dismisses the progress and picks a toast based on the error.
 */
package quabedor.callerid.ui.registration;

import com.android.volley.AuthFailureError;

import java.util.concurrent.ExecutionException;

import quabedor.callerid.R;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

class EmailUpdateCallback implements Callback<Object>
{
	final RegistrationProfileScreen screen;
	EmailUpdateCallback(RegistrationProfileScreen registrationProfileScreen)
	{
		screen = registrationProfileScreen;
	}

	@Override
	public void onFailure(Object error)
	{
		screen.dismissProgress();
		// Only an ExecutionException whose cause is a Volley AuthFailureError gets the account
		// configuration message. A null error, any other type, or a missing cause all fall back to
		// the generic failure toast.
		if(error != null && error instanceof ExecutionException && ((ExecutionException) error).getCause() != null){
			if(((ExecutionException) error).getCause() instanceof AuthFailureError){
				AppUtils.showAppToast(screen.getString(R.string.configure_google_account));
			}else{
				AppUtils.showAppToast(screen.getString(R.string.reg_email_updation_fail));
			}
		}else{
			AppUtils.showAppToast(screen.getString(R.string.reg_email_updation_fail));
		}
	}
	
	@Override
	public void onSuccess(Object caller)
	{
		screen.submitRegistration();
	}
}
