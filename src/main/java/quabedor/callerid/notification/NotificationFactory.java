/*
 * Maps a notification type byte from 1 to 7 to a new instance of the matching class, and any other
 * value to null, which the receiver logs and ignores. Each call builds a fresh object, so state
 * set on the instance that posted a notification is absent here. Examples are a recommendation or
 * a roaming delegate, so onAction must rely on the intent alone.
 */
package quabedor.callerid.notification;

import quabedor.callerid.hoodle.HoodleNotifier;
import quabedor.callerid.notification.registeration.RegistrationNotificationTask;

public class NotificationFactory
{
    public BaseNotification create(byte notificationType)
    {
        BaseNotification baseNotification;

        switch (notificationType)
        {
            case 1:
                baseNotification = new BlockedCallNotification();
                break;
            case 2:
                baseNotification = new UnknownCallsToggle();
                break;
            case 3:
                baseNotification = new HoodleNotifier();
                break;
            case 4:
                baseNotification = new HoodleReminderNotification();
                break;
            case 5:
                baseNotification = new SearchNotification();
                break;
            case 6:
                baseNotification = new RegistrationNotificationTask();
                break;
            case 7:
                baseNotification = new AppUpdateNotification();
                break;
            default:
                baseNotification = null;
        }
        return baseNotification;
    }
}
