/*
 * Callback for a block-status request. On success it broadcasts the refresh action locally through
 * the adapter's context, so BlockListScreen's receiver reloads the list; a failure does nothing.
 */
package quabedor.callerid.ui.block;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.request.Callback;

class BlockRefreshCallback implements Callback<BlockedContactModel>
{

    final BlockItemClickListener clickListener;

    BlockRefreshCallback(BlockItemClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Object model)
    {
        // Only the action is sent, with no extras; the receiver simply re-queries the DAO.
        Intent intent = new Intent("quabedor.callerid.action.refreshblocklist");
        LocalBroadcastManager.getInstance(clickListener
                .adapter.context).sendBroadcast(intent);
    }

    @Override
    public void onFailure(Object model)
    {

    }
}
