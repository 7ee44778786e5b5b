/*
 * Handles the notification about blocking unknown calls. setRoaming picks which of two
 * notifications execute will post. onAction applies the chosen button by writing the block
 * preference and telling in-app listeners through a local broadcast.
 */
package quabedor.callerid.notification;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import quabedor.callerid.App;
import quabedor.callerid.database.PrefsHelper;

public class UnknownCallsToggle extends BaseNotification
{
    BaseNotification delegate;

    public UnknownCallsToggle()
    {
        notificationId = 2;
    }

    @Override
    public void execute()
    {
        // If setRoaming was never called there is no delegate and nothing is shown.
        if (delegate != null)
            delegate.execute();
    }

    public void setRoaming(boolean isRoaming)
    {
        if (isRoaming)
            delegate = new RoamingBlockNotification(this);
        else
            delegate = new RoamingAlertNotification(this);
    }

    @Override
    public void onAction(String actionName, Intent intent)
    {
        // Removes entry 2 first, whichever button was tapped.
        cancel();

        if (actionName.equalsIgnoreCase("quabedor.callerid.action.BLOCK_UNKNOWN_CALLS"))
        {
            PrefsHelper.putBoolean("sp_settings_block_unknown_calls", Boolean.valueOf(true));
        }
        else if (actionName.equalsIgnoreCase("quabedor.callerid.action.UNBLOCK_UNKNOWN_CALLS"))
        {
            PrefsHelper.putBoolean("sp_settings_block_unknown_calls", Boolean.valueOf(false));
        }

        // Sent for every action, matched or not, so listeners re-read the stored setting.
        Intent localIntent = new Intent("quabedor.callerid.action.update_block_unknown_setting");
        LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(localIntent);
    }
}
