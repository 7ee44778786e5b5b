/*
 * Builds the notification that setRoaming(true) selects, offering to block calls from unknown
 * numbers while roaming. Tapping the body opens the main screen with a call-log action extra. The
 * button's broadcast carries type 2, so NotificationActionReceiver gives it to a new
 * UnknownCallsToggle, which sets the block setting to true.
 */
package quabedor.callerid.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.Intents;

class RoamingBlockNotification extends UnknownCallsToggle
{
    final UnknownCallsToggle toggle;
    private Context context;

    RoamingBlockNotification(UnknownCallsToggle toggle)
    {
        this.context = App.getInstance().getApplicationContext();
        this.toggle = toggle;
    }

    @Override
    public void execute()
    {
        Intent mainIntent = Intents.appMainIntent(context);
        // This uses the same extra and request code 0 as the alert variant, so both lead to the
        // same main-screen pending intent.
        mainIntent.putExtra("extra_call_log_action", (byte) 1);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.notification_roaming_alert))
                .setContentText(context.getString(R.string.notification_roaming_desc)).setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.primary))
                .setTicker(context.getString(R.string.app_name))
                .setAutoCancel(true);
        mBuilder.setContentIntent(mainPendingIntent);

        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction("quabedor.callerid.action.BLOCK_UNKNOWN_CALLS");
        intent.putExtra("notification_type_id", (byte) 2);
        // Type 2 must be a byte extra, since the receiver reads it with getByteExtra; an int there
        // would fall back to the default type 1.
        PendingIntent blockPendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.addAction(R.drawable.contact_block, context.getString(R.string.notification_roaming_action), blockPendingIntent);

        // Id 2 is shared with the alert variant, so whichever is posted last replaces the other in
        // the tray.
        show(2, mBuilder.build());
    }
}
