/*
 * Handles the Cancel button of the add-number dialog; its click does nothing, so the dialog just
 * closes as an AlertDialog button normally does.
 */
package quabedor.callerid.ui.settings;

import android.content.DialogInterface;

class AddNumberCancelListener implements DialogInterface.OnClickListener {
    final AddNumberDialogFragment dialogFragment;

    AddNumberCancelListener(AddNumberDialogFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
