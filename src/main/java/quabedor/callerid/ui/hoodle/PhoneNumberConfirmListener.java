/*
 * Checks the number typed in PhoneNumberDialogFragment when Next is pressed. If the number passes,
 * a normalized form goes to the dialog's callback.
 */
package quabedor.callerid.ui.hoodle;

import android.content.DialogInterface;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.InputValidator;

class PhoneNumberConfirmListener implements DialogInterface.OnClickListener {

	final PhoneNumberDialogFragment dialog;
	
	PhoneNumberConfirmListener(PhoneNumberDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		String phoneNumber = dialog.phoneField.getText().toString().trim();
		//verify if input is phone number
		if (InputValidator.isPhoneNumber(phoneNumber)) {
			// There are two checks: the text must look like a phone number, and then it must be
			// valid for the chosen country. Either failure shows the same invalid-number toast,
			// and nothing reaches the callback.
			if (AppUtils.isValidNumber(phoneNumber, dialog.countryCode) == false) {
				AppUtils.showAppToast(App.getInstance().getApplicationContext().getString(R.string.invalid_number));
			} else {
				// make phone number with proper format
				phoneNumber = AppUtils.normalizeNumber(phoneNumber, dialog.countryCode);
				// The callback must have been set through setCallback before the dialog is
				// confirmed.
				dialog.callback.onContactPicked(phoneNumber);
			}
		} else {
			AppUtils.showAppToast(App.getInstance().getApplicationContext().getString(R.string.invalid_number));
		}
	}
}
