/*
 * Handles the confirm button of BlockCallDialog: it removes the overlay, asks
 * BlockedContactController to record a block for the dialog's number, then notifies the dialog's
 * listener.
 */
package quabedor.callerid.controller.call;

import android.view.View;

import quabedor.callerid.controller.BlockedContactController;

class BlockClickListener implements View.OnClickListener {
    final BlockCallDialog dialog;

    BlockClickListener(BlockCallDialog blockCallDialog) {
        dialog = blockCallDialog;
    }

    @Override
    public void onClick(final View thisView) {
        dialog.dismiss();

        BlockedContactController blockedContactController = new BlockedContactController();
        blockedContactController.requestBlockStatus(null, dialog.phoneNumber, 1, null);
        dialog.listener.onBlock();
    }
}
