package quabedor.callerid.background;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import quabedor.callerid.App;
import quabedor.callerid.notification.NotificationActionReceiver;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.ui.settings.SettingsScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Notification buttons, delivered as the broadcasts their PendingIntents send (NotificationActionReceiver). */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {

    private static Intent tap(String action, byte type, String number) {
        Intent intent = new Intent(App.getInstance(), NotificationActionReceiver.class).setAction(action)
                .putExtra("notification_type_id", type);
        if (number != null) {
            intent.putExtra("number", number).putExtra("name", "Nisha");
        }
        App.getInstance().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    @Test
    public void buttonsCallViewProfileAndOpenHoodleSettings() {
        Intent call = tap("quabedor.callerid.action.MAKE_CALL", (byte) 4, "+919855500001");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919855500001", call.getDataString());

        Intent profile = tap("quabedor.callerid.action.VIEW_PROFILE\u2202", (byte) 4, "+919855500001");
        assertEquals(ContactCardScreen.class.getName(), profile.getComponent().getClassName());
        assertEquals("+919855500001", profile.getStringExtra("number"));
        assertEquals("Nisha", profile.getStringExtra("name"));

        Intent settings = tap("quabedor.callerid.action.CHANGE_HOODLE_NOTIFICATION_SETTING", (byte) 3, null);
        assertEquals(SettingsScreen.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void aReminderButtonWithoutNumberStartsNothing() {
        assertNull(tap("quabedor.callerid.action.MAKE_CALL", (byte) 4, null));
    }
}
