/*
 * Base type for the registration reminders. It keeps the byte type given at construction, so the
 * rotation task can always show the default type.
 */
package quabedor.callerid.notification.registeration;

import android.app.Notification;

/**********************
 * Base Class for All Registrations notification
 */

public abstract class RegistrationNotification {
    private byte type;

    public RegistrationNotification(byte type) {
        this.type = type;
    }

    public boolean isDefaultType() {
        return type == RegistrationNotificationFactory.DEFAULT_TYPE;
    }

    public abstract Notification buildNotification();
}
