/*
 * Builds the big-picture registration reminder for type 1, which is the first one
 * RegistrationNotificationTask shows when no index is stored. It uses the spam image and summary
 * text, opens the launcher screen when tapped, and is removed once tapped. Each build logs a DAY_1
 * analytics event.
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

public class SpamRegistrationNotification extends RegistrationNotification {

    public SpamRegistrationNotification(byte type) {
        super(type);
    }

    @Override
    public Notification buildNotification() {
        Context context = App.getInstance().getApplicationContext();

        // Shares request code 0 and FLAG_CANCEL_CURRENT with the other variants, so a matching
        // earlier PendingIntent for an equal intent is replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, Intents.launcherIntent(context), PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.registrationnotification);
        NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle().bigPicture(icon);

        bigStyle.setBigContentTitle(context.getString(R.string.registration_notification_title));
        // The same summary text is used for the expanded style and for the collapsed content text.
        bigStyle.setSummaryText(context.getString(R.string.registration_notification_spam_summary));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.registration_notification_title))
                .setContentText(context.getString(R.string.registration_notification_spam_summary))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.primary))
                .setStyle(bigStyle)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Logged on each call of buildNotification, whether or not the result is displayed.
        AppUtils.trackEvent("registration_notification_event", "DAY_1", "true");

        return builder.build();
    }
}
