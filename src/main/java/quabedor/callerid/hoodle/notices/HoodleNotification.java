/*
 * Abstract base for the hoodle notices: subclasses implement build(), and matchesType compares the
 * construction byte with HoodleFactory.defaultPriority.
 */
package quabedor.callerid.hoodle.notices;

import android.app.Notification;

import quabedor.callerid.hoodle.HoodleFactory;

public abstract class HoodleNotification {

    private byte type;

    public HoodleNotification(byte type) {
        this.type = type;
    }

    public boolean matchesType() {
        return type == HoodleFactory.defaultPriority;
    }

    public abstract Notification build();

}
