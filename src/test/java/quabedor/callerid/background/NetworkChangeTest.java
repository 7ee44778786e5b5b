package quabedor.callerid.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import quabedor.callerid.App;
import quabedor.callerid.TestSupport;
import quabedor.callerid.android.receivers.HoodleAlarmService;
import quabedor.callerid.controller.NetworkThreadsExecutor;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.request.PendingRequestController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stats and CONNECTIVITY_CHANGE (NetworkChangeReceiver): the install stat of the app start, the
 * active-user stat parked offline and replayed, roaming toggling the blocking of unknown callers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    /** Before App starts: the server up, and a fresh network pool (earlier tests may have left its threads waiting). */
    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        TestSupport.startServer();
        NetworkThreadsExecutor.getInstance().stopDispatcher();
    }

    @Test
    public void appStartLogsTheInstall() {
        TestSupport.await("the install stat", () -> PrefsHelper.getBoolean("sp_stat_logged_on_install", false));
        String id = App.getInstance().getTelephonyDeviceId();
        if (id == null) {
            id = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        assertTrue(serverStatCount("install", id == null ? "N.A." : id, 1) >= 1);
    }

    @Before
    public void setUp() {
        TestSupport.registeredUser("919800000031", "Anil", "Gupta", "anil@example.com");
    }

    private static void networkChanges(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(connected);
        App.getInstance().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
    }

    /** Count of stats of this type and device value on the server, read by sending one more and subtracting it. */
    static long serverStatCount(String type, String deviceValue, int extraSent) {
        String body = deviceValue == null ? "{}" : "{\"deviceId\":\"ID\",\"deviceValue\":\"" + deviceValue + "\"}";
        String reply = TestSupport.http("POST", "/statLogger/" + type, null, body)[1];
        return Long.parseLong(reply.replaceAll(".*\"count\":(\\d+).*", "$1")) - extraSent;
    }

    @Test
    public void statParkedOfflineIsSentWhenTheNetworkReturns() {
        String deviceId = App.getInstance().getTelephonyDeviceId();
        long before = serverStatCount("activeUser", deviceId, 1);
        networkChanges(false);
        new HoodleAlarmService().onReceive(App.getInstance(), new Intent("quabedor.callerid.action.show_hoodle_notification"));
        assertFalse(PendingRequestController.getInstance().isEmpty());

        networkChanges(true);
        int[] polls = {0};
        TestSupport.await("the parked stat on the server",
                () -> serverStatCount("activeUser", deviceId, 1 + ++polls[0]) == before + 1);
        assertTrue(PendingRequestController.getInstance().isEmpty());
    }

    @Test
    public void roamingOffersToBlockUnknownCallersAndHomeOffersToStop() {
        TelephonyManager telephony = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        NotificationManager notifications = App.getInstance().getSystemService(NotificationManager.class);
        shadowOf(telephony).setIsNetworkRoaming(true);
        networkChanges(true);
        Notification roaming = shadowOf(notifications).getNotification(2);
        assertNotNull(roaming);
        App.getInstance().sendBroadcast(shadowOf(roaming.actions[0].actionIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(PrefsHelper.getBoolean("sp_settings_block_unknown_calls"));

        shadowOf(telephony).setIsNetworkRoaming(false);
        networkChanges(true);
        Notification home = shadowOf(notifications).getNotification(2);
        App.getInstance().sendBroadcast(shadowOf(home.actions[0].actionIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        assertFalse(PrefsHelper.getBoolean("sp_settings_block_unknown_calls"));
    }
}
