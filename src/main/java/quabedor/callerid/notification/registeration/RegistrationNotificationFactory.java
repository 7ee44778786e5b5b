package quabedor.callerid.notification.registeration;

/**
 * Maps rotation types to notification classes.
 */
public abstract class RegistrationNotificationFactory {

    /**
     * The only type isDefaultType accepts, so it is never skipped in the rotation.
     */
    public static byte DEFAULT_TYPE = 0;

    /**
     * Rotation order by index, stepped through by RegistrationNotificationTask.
     */
    public static byte[] TYPES = {0, 1, 2};

    /**
     *  Hoodle, SpamCall ,NameSearch  Notifications will Called one after One. We have Pirority List
     *
     *  Return null in failure
     */
    public static RegistrationNotification createNotification(byte type) {
        // Any type other than 0, 1 or 2 gives null. Each case passes its own type value to its
        // constructor.
        RegistrationNotification notification = null;
        switch (type) {
            case 0:
                notification = new HoodleRegistrationNotification((byte) 0);
                break;
            case 1:
                notification = new SpamRegistrationNotification((byte) 1);
                break;
            case 2:
                notification = new NameSearchRegistrationNotification((byte) 2);
                break;
        }

        return notification;
    }

}
