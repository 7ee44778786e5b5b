/*
 * Shows the next registration reminder in a round-robin over
 * RegistrationNotificationFactory.TYPES. It stores the last shown index in preferences so that
 * successive runs step through every type. If a type's build returns null, the task skips it by
 * recursing to the following index. The default type is the exception and is shown even when its
 * build returns null.
 */
package quabedor.callerid.notification.registeration;

import android.content.Intent;

import quabedor.callerid.log.Logger;
import quabedor.callerid.notification.BaseNotification;
import quabedor.callerid.database.PrefsHelper;

public class RegistrationNotificationTask extends BaseNotification {
    public RegistrationNotificationTask() {
        // Notification id used for registration notifications
        this.notificationId = 6;
    }

    @Override
    public void execute() {
        showNotification();
    }

    //Check Last Notification and Show Next One
    public void showNotification() {
        showNotificationAt(getLastIndex());
    }

    private void showNotificationAt(int lastIndex) {
        Logger.debug("LastRegistrationIndex :- " + lastIndex);
        // Example: with nothing stored, the last index is 0, so this gives 1 and type 1 is shown.
        // Later runs give 2, then wrap to 0.
        int registrationIndex = nextIndex(lastIndex);
        Logger.debug("NextRegistrationIndex :- " + registrationIndex);
        byte registrationType = RegistrationNotificationFactory.TYPES[registrationIndex];
        Logger.debug("RegistrationType :- " + registrationType);

        RegistrationNotification notification = RegistrationNotificationFactory.createNotification(registrationType);

        // The recursion passes the new index as the last one, so each null build moves one slot
        // forward. It ends at the default type.
        if (notification.buildNotification() == null && !notification.isDefaultType()) {
            //No Notification Found for This Type Go For Next Notification.
            showNotificationAt(registrationIndex);
        } else {
            // Saved only when a notification is shown, so the next run continues after this slot.
            PrefsHelper.putInt("sp_last_registration_priority_index", registrationIndex);
            show(6, notification.buildNotification());
        }
    }

    //Gives the last shown registration index from the preferences
    private int getLastIndex() {
        // The default of 0 makes the very first reminder use index 1.
        return PrefsHelper.getInt("sp_last_registration_priority_index", 0);
    }

    //Give Next registrarion Index
    private int nextIndex(int lastIndex) {
        int nextIndex = -1;
        if (RegistrationNotificationFactory.TYPES != null && RegistrationNotificationFactory.TYPES.length > 0) {
            // Wraps past the end: with three types, 2 becomes 0. Gives -1 only when TYPES is null
            // or empty.
            nextIndex = (lastIndex + 1 < RegistrationNotificationFactory.TYPES.length) ? lastIndex + 1 : 0;
        }
        return nextIndex;
    }

    @Override
    public void onAction(String action, Intent intent) {

    }
}
