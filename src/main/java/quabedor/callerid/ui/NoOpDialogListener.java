/*
 * Dialog button listener whose onClick is empty. On the spam-control dialog's button, pressing it
 * just lets the dialog close by its own handling.
 */
package quabedor.callerid.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final SpamSettingsFragment fragment;


	NoOpDialogListener(final SpamSettingsFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}

}
