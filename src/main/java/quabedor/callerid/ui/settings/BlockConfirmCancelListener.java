/*
 * Handles No in the block confirmation dialog; its click does nothing, so the dialog closes and no
 * block request is sent.
 */
package quabedor.callerid.ui.settings;

import android.content.DialogInterface;

class BlockConfirmCancelListener implements DialogInterface.OnClickListener {
    final BlockConfirmDialogFragment dialogFragment;

    BlockConfirmCancelListener(BlockConfirmDialogFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
