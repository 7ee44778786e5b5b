/*
 * Builds the big-picture registration reminder for type 2, which RegistrationNotificationTask
 * shows second in its rotation, after type 1 and before type 0. It uses the name search image and
 * summary text, opens the launcher screen when tapped, and is removed once tapped. Each build logs
 * a DAY_2 analytics event.
 */
package quabedor.callerid.notification.registeration;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class NameSearchRegistrationNotification extends RegistrationNotification {

    public NameSearchRegistrationNotification(byte type) {
        super(type);
    }

    @Override

    public Notification buildNotification() {
        Context context = App.getInstance().getApplicationContext();

        // Same request code 0 and FLAG_CANCEL_CURRENT as the other variants, so a matching earlier
        // PendingIntent for an equal intent is cancelled and replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, Intents.launcherIntent(context), PendingIntent.FLAG_CANCEL_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.name_search_register_now);
        NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle().bigPicture(icon);

        bigStyle.setBigContentTitle(context.getString(R.string.registration_notification_title));
        // The summary string is shown in both the expanded style and the collapsed content text.
        bigStyle.setSummaryText(context.getString(R.string.registration_notification_name_search_summary));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.registration_notification_title))
                .setContentText(context.getString(R.string.registration_notification_name_search_summary))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.primary))
                .setStyle(bigStyle)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Runs whenever buildNotification is called, even if the result is never shown.
        AppUtils.trackEvent("registration_notification_event", "DAY_2", "true");

        return builder.build();
    }
}
