/*
 * Receives the outcome of a block request started from BlockConfirmDialogFragment. A non-null
 * BlockedContactModel sends a local broadcast with the refreshblocklist action, so screens that
 * listen for it can reload the block list. A null result posts AlreadyBlockedRunnable to the main
 * thread to show a toast. A failure is only logged.
 */
package quabedor.callerid.ui.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.request.Callback;

class BlockResultCallback implements Callback<BlockedContactModel> {
    final BlockConfirmDialogFragment dialogFragment;

    BlockResultCallback(BlockConfirmDialogFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onSuccess(Object result) {
        BlockedContactModel blockedContact = (BlockedContactModel) result;
        if (blockedContact != null) {
            Intent intent = new Intent(
                            "quabedor.callerid.action.refreshblocklist");
            LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext())
                    .sendBroadcast(intent);
        } else {
        	// No result: the number is already blocked.
        	Handler mainHandler = new Handler(Looper.getMainLooper());
            // Posting through the main-looper Handler makes the toast appear on the UI thread,
            // whichever thread calls onSuccess.
            mainHandler.post(new AlreadyBlockedRunnable(this));
        }
        
    }

    @Override
    public void onFailure(Object error) {
        Logger.info("Error - unable to add contact");
    }
}
