/*
 * Handles the dialog's positive button by calling onEmailUpdateConfirmed on the host listener, and
 * does nothing when no listener was captured at attach time.
 */
package quabedor.callerid.ui.registration;

import android.content.DialogInterface;

class RegistrationEmailUpdateYesListener implements DialogInterface.OnClickListener {
	final RegistrationEmailUpdateDialog dialog;

	RegistrationEmailUpdateYesListener(RegistrationEmailUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (dialog.listener != null) {
			dialog.listener.onEmailUpdateConfirmed();
		}
	}
}
