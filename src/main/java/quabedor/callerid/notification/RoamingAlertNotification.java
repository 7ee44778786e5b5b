/*
 * Builds the notification that setRoaming(false) selects, offering to stop blocking unknown calls.
 * Tapping the body opens the main screen with a call-log action extra. The button's broadcast
 * carries type 2, so NotificationActionReceiver gives it to a new UnknownCallsToggle, which clears
 * the block setting and cancels this entry.
 */
package quabedor.callerid.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.Intents;

class RoamingAlertNotification extends UnknownCallsToggle
{
    final UnknownCallsToggle toggle;
    private Context context;

    RoamingAlertNotification(UnknownCallsToggle toggle)
    {
        this.context = App.getInstance().getApplicationContext();
        this.toggle = toggle;
    }

    @Override
    public void execute()
    {
        Intent mainIntent = Intents.appMainIntent(context);
        mainIntent.putExtra("extra_call_log_action", (byte) 1);
        // Request code 0 with FLAG_UPDATE_CURRENT updates the extras of a matching pending intent
        // instead of creating a second one.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.notification_roaming_alert))
                .setContentText(context.getString(R.string.notification_back_home_desc)).setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.primary))
                .setTicker(context.getString(R.string.app_name))
                .setAutoCancel(true);
        mBuilder.setContentIntent(mainPendingIntent);

        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction("quabedor.callerid.action.UNBLOCK_UNKNOWN_CALLS");
        intent.putExtra("notification_type_id", (byte) 2);
        // Request code 2 with the unblock action; the block variant uses the same code with a
        // different action, so the two stay separate pending intents.
        PendingIntent unblockPendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.addAction(R.drawable.contact_block, context.getString(R.string.notification_back_home_action), unblockPendingIntent);

        // Posted under 2, the notificationId inherited from UnknownCallsToggle, so its cancel
        // removes this entry.
        show(2, mBuilder.build());
    }
}
