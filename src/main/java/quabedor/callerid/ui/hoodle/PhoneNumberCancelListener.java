/*
 * Handles the Cancel button of the phone number dialog. It does no work, and the AlertDialog
 * closes itself when the button is pressed.
 */
package quabedor.callerid.ui.hoodle;

import android.content.DialogInterface;

class PhoneNumberCancelListener implements DialogInterface.OnClickListener {

	final PhoneNumberDialogFragment dialog;
	
	PhoneNumberCancelListener(PhoneNumberDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
