/*
 * Dismisses its ContactActionsDialog when the dialog's negative button is pressed.
 */
package quabedor.callerid.ui.contactcard;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{

    final ContactActionsDialog owner;

    DialogDismissListener(ContactActionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismiss();
    }
}
