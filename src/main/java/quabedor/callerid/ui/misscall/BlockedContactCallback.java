/*
 * Callback for the block-status request the popup sends when the number is already blocked. On
 * success it sends the local refresh-block-list broadcast so that listeners can reload the list;
 * failures are ignored.
 */
package quabedor.callerid.ui.misscall;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.request.Callback;

class BlockedContactCallback implements Callback<BlockedContactModel> {

    final MissedCallPopupActivity activity;

    BlockedContactCallback(MissedCallPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        Intent intent = new Intent("quabedor.callerid.action.refreshblocklist");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onFailure(Object obj) {
    }
}
