/*
 * Forwards the confirm dialog's positive button to the host activity's onConfirm; the cast throws
 * ClassCastException if the activity does not implement ConfirmActionListener.
 */
package quabedor.callerid.ui.settings;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment dialogFragment;

    ConfirmPositiveListener(ConfirmDialogFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmActionListener confirmActionListener =
                (ConfirmActionListener) dialogFragment.getActivity();
        confirmActionListener.onConfirm();
    }
}
