/*
 * Receives taps on notification buttons and hands each one to a freshly created notification
 * object of the type named in the intent, which then handles the action itself.
 */
package quabedor.callerid.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quabedor.callerid.log.Logger;

public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing type extra defaults to 1, the blocked-call notification, whose onAction does
        // nothing.
        byte notificationType = intent.getByteExtra("notification_type_id", (byte) 1);
        Logger.logWithTag(NotificationActionReceiver.class.getName(), "notificationType::" + notificationType);

        NotificationFactory notificationFactory = new NotificationFactory();
        BaseNotification baseNotification = notificationFactory.create(notificationType);
        if (baseNotification != null) {
            baseNotification.onAction(action, intent);
        } else
            Logger.info(NotificationActionReceiver.class.getName() + ":notificationObjis NULL::" + "notificationType::" + notificationType);
    }

}
