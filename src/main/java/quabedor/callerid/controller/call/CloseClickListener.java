/*
 * Handles the cancel button of BlockCallDialog: it removes the overlay first, then tells the
 * dialog's listener through onDismiss.
 */
package quabedor.callerid.controller.call;

import android.view.View;

import quabedor.callerid.log.Logger;

class CloseClickListener implements View.OnClickListener {
    final BlockCallDialog dialog;

    CloseClickListener(BlockCallDialog blockCallDialog) {
        dialog = blockCallDialog;
    }

    @Override
    public void onClick(final View thisView) {
        Logger.logWithTag(dialog.tag, "close button clicked");
        dialog.dismiss();
        dialog.listener.onDismiss();
    }
}
