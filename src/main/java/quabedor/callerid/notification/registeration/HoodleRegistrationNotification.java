/*
 * Builds the big-picture registration reminder for type 0, which RegistrationNotificationTask
 * shows third in its rotation after types 1 and 2. Tapping it opens the launcher screen and
 * dismisses it. Each build also logs an analytics event.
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

public class HoodleRegistrationNotification extends RegistrationNotification {
    public HoodleRegistrationNotification(byte type) {
        super(type);
    }

    @Override
    public Notification buildNotification() {
        // Taken from the App singleton because buildNotification receives no context argument.
        Context context = App.getInstance().getApplicationContext();

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent for
        // an equal intent and replaces it with this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, Intents.launcherIntent(context), PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hoodlenotification);
        // The decoded resource image fills the expanded view, while the collapsed view uses the
        // title and text set on the builder.
        NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle().bigPicture(icon);

        bigStyle.setBigContentTitle(context.getString(R.string.registration_notification_title));
        bigStyle.setSummaryText(context.getString(R.string.registration_notification_hoodle_summary));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.registration_notification_title))
                .setContentText(context.getString(R.string.registration_notification_hoodle_summary))
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(context.getResources().getColor(R.color.primary))
                .setStyle(bigStyle)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Logged on every call, so each build, not each display, counts as one DAY_3 event.
        AppUtils.trackEvent("registration_notification_event", "DAY_3", "true");
        return builder.build();
    }
}
