/*
 * Receives the result of a block-status request started by ContactActionHandler. On success it
 * sends a local broadcast with the refresh-block-list action through the handler's context, which
 * reaches any local receiver registered for that action.
 */
package quabedor.callerid.ui.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.request.Callback;

class BlockedListCallback implements Callback<BlockedContactModel>
{
    final ContactActionHandler owner;

    BlockedListCallback(ContactActionHandler owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onSuccess(Object data)
    {
        Intent intent = new Intent("quabedor.callerid.action.refreshblocklist");
        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
    }

    @Override
    public void onFailure(Object error)
    {
    }
}
