/*
 * Local broadcast receiver for BlockListScreen's refresh action. It reloads the list by passing a
 * RefreshRunnable to runOnUiThread, which runs it at once when already on the UI thread.
 */
package quabedor.callerid.ui.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver
{

    final BlockListScreen screen;

    RefreshReceiver(BlockListScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        screen.runOnUiThread(new RefreshRunnable(this));
    }

}
