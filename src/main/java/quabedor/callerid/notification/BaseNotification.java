/*
 * Common base for the tray notifications: subclasses build their content in execute and post it
 * through show, handle button taps in onAction, and clear their entry with cancel.
 */
package quabedor.callerid.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import quabedor.callerid.App;

/**
 * Subclasses set notificationId in their constructor. cancel removes the tray entry posted under
 * that id.
 */
public abstract class BaseNotification
{
    protected byte notificationId;

    public abstract void execute();

    public void cancel()
    {
        getNotificationManager().cancel(notificationId);
    }

    /**
     * Posts under the given id rather than notificationId, so a caller must pass the same id for
     * cancel to remove the entry later.
     */
    public void show(int id, Notification notification)
    {
        getNotificationManager().notify(id, notification);
    }

    private static NotificationManager getNotificationManager()
    {
        return (NotificationManager) App.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public abstract void onAction(String actionName, Intent intent);
}
