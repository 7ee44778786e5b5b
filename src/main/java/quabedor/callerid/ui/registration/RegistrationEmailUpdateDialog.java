/*
 * Dialog fragment asking whether to update the email. Its yes and no buttons forward to the
 * hosting activity's RegistrationEmailUpdateListener callbacks. onAttach captures that listener
 * only when the activity implements the interface. The alert is built in a context themed with the
 * same style set in onCreate, which also logs an analytics event.
 */
package quabedor.callerid.ui.registration;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

public class RegistrationEmailUpdateDialog extends DialogFragment {

	RegistrationEmailUpdateListener listener = null;

	public static RegistrationEmailUpdateDialog newInstance() {
		return new RegistrationEmailUpdateDialog();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosts that do not implement the interface leave listener null, so both buttons then skip
		// their callback.
		if (activity instanceof RegistrationEmailUpdateListener) {
			listener = (RegistrationEmailUpdateListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.CustomAlertDialogStyle);
		AppUtils.trackEvent("profile_screen_event", "action_email_update_dialog_create", "true");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.CustomAlertDialogStyle);
		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
		builder.setMessage(getString(R.string.reg_update_email_dialog_title));
		builder.setPositiveButton(R.string.phonebook_upload_yes, new RegistrationEmailUpdateYesListener(this));
		builder.setNegativeButton(R.string.phonebook_upload_no, new RegistrationEmailUpdateNoListener(this));
		AlertDialog alertDialog = builder.create();
		AppUtils.applyButtonColors(alertDialog);
		return alertDialog;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
