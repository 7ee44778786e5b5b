package quabedor.callerid.background;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import quabedor.callerid.App;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.User;
import quabedor.callerid.ui.LauncherScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registration reminders: the daily alarm App schedules on first start (RegistrationAlarmReceiver). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationReminderTest {
    private static final String ACTION = "quabedor.callerid.action.app_registration_notification";

    /**
     * Before App starts: no user left registered by an earlier test (User and the database helper are
     * singletons that outlive a test).
     */
    @BeforeClass
    public static void unregistered() {
        User.getInstance().setRegistered(false);
        if (App.getInstance() != null) {
            SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
            db.close();
            SQLiteDatabase.deleteDatabase(new File(db.getPath()));
        }
    }

    @After
    public void tearDown() {
        unregistered();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(App.getInstance().getSystemService(AlarmManager.class));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(App.getInstance().getSystemService(NotificationManager.class));
    }

    private static ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void firstStartRemindsDailyAndTheReminderOpensTheLauncher() {
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        alarms().fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Notification shown = notifications().getNotification(6);
        assertNotNull(shown);
        assertEquals(LauncherScreen.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void atMostOneReminderADayAndNoneOnceRegistered() {
        alarms().fireAlarm(reminderAlarm());
        ShadowLooper.idleMainLooper();
        App.getInstance().getSystemService(NotificationManager.class).cancelAll();
        alarms().fireAlarm(reminderAlarm());
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications().size());

        TestSupport.registeredUser("919800000021", "Kiran", "Joshi", "kiran@example.com");
        PrefsHelper.putSharedPrefsLong("last_registration_notification_time", 0);
        alarms().fireAlarm(reminderAlarm());
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications().size());
        assertNull(reminderAlarm());
    }
}
