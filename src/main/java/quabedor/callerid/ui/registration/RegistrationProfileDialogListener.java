package quabedor.callerid.ui.registration;

import android.content.DialogInterface;

class RegistrationProfileDialogListener implements DialogInterface.OnClickListener {
	final RegistrationProfileScreen screen;

	RegistrationProfileDialogListener(RegistrationProfileScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 runs capturePhoto and item 1 opens the gallery; any other index does nothing.
		if (which == 0) {
			screen.capturePhoto();
		} else if (which == 1) {
			screen.pickFromGallery();
		}
	}
}
