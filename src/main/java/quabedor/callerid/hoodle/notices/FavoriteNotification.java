/*
 * Builds the favorites notification. Tapping it opens the activity from
 * Intents.callLogHoodleIntent with argument 1, and its single settings action broadcasts to
 * NotificationActionReceiver. build() takes the application context from App on every call and
 * returns a new Notification that dismisses itself when tapped.
 */
package quabedor.callerid.hoodle.notices;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.notification.NotificationActionReceiver;
import quabedor.callerid.util.Intents;

public class FavoriteNotification extends HoodleNotification {

    public FavoriteNotification(byte type) {
        super(type);
    }

    @Override
    public Notification build() {
        final Context context = App.getInstance().getApplicationContext();
        Intent notificationIntent = Intents.callLogHoodleIntent(context, (byte) 1);
        // A random action makes this intent differ, under Intent.filterEquals, from intents built
        // earlier. Request code 0 with FLAG_CANCEL_CURRENT therefore never reuses an older
        // PendingIntent.
        notificationIntent.setAction("" + Math.random());

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.hoodle_card_view_fav_title))
                .setContentText(context.getString(R.string.hoodle_notification_favorite_subtext))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.primary))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Intent settingsIntent = new Intent(context, NotificationActionReceiver.class);
        settingsIntent.setAction("quabedor.callerid.action.CHANGE_HOODLE_NOTIFICATION_SETTING");
        settingsIntent.putExtra("notification_type_id", (byte) 3);
        // The settings intent and request code 3 are identical in all four notice classes.
        // FLAG_CANCEL_CURRENT therefore cancels and replaces any earlier settings PendingIntent,
        // including one built by another notice class.
        PendingIntent pendingSettingsIntent = PendingIntent.getBroadcast(context, 3, settingsIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mNotificationBuilder.addAction(R.drawable.settings_notification_icon, context.getString(R.string.action_settings), pendingSettingsIntent);

        return mNotificationBuilder.build();
    }
}
