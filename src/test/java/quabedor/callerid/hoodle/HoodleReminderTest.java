package quabedor.callerid.hoodle;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.hoodle.ReminderScreen;
import quabedor.callerid.util.Intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: a reminder added, changed and deleted on ReminderScreen; a due reminder notifies. */
@RunWith(RobolectricTestRunner.class)
public class HoodleReminderTest {

    private final RecommendationDao dao = new RecommendationDao();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        HoodleAnalysisTest.freshState();
        TestSupport.installProviders();
        HoodleAnalysisTest.localUser();
        alarms = shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE));
    }

    private static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Add button, "Enter a number", the typed number, then Done in the reminder dialog. */
    static AlertDialog typeNumber(ReminderScreen screen, String number) {
        screen.findViewById(R.id.fab).performClick();
        latestDialog().getListView().performItemClick(null, 0, 0);
        AlertDialog numberDialog = latestDialog();
        ((EditText) numberDialog.findViewById(R.id.phoneNumber)).setText(number);
        numberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return latestDialog();
    }

    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("quabedor.callerid.action.show_hoodle_reminder".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void reminderIsAddedChangedAndDeletedOnTheScreen() {
        // The reminders card on the main screen's hoodle page opens the screen.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class,
                Intents.callLogHoodleIntent(App.getInstance(), (byte) 4)).setup().get();
        main.findViewById(R.id.reminders_card).findViewById(R.id.reminders_card_open).performClick();
        Intent open = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(ReminderScreen.class.getName(), open.getComponent().getClassName());
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class, open).setup().get();
        typeNumber(screen, "9812345678").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<RecommendationModel> added = dao.getByCustom(true);
        assertEquals(1, added.size());
        assertEquals("+919812345678", added.get(0).getPhoneNumber());
        assertTrue(added.get(0).isEnabled());
        assertNotNull("reminder alarm", reminderAlarm());
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getChildAt(0);
        row.findViewById(R.id.reminder_on_off_btn).performClick();
        TestSupport.await("reminder switched off", () -> !dao.getByCustom(true).get(0).isEnabled());
        assertEquals(null, reminderAlarm());

        row.performLongClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dao.getAllRecommendations().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void dueReminderShowsTheReminderNotificationWithACallAction() throws Exception {
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        typeNumber(screen, "9812345678").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm due = reminderAlarm();
        assertTrue(due.triggerAtTime > System.currentTimeMillis());

        alarms.fireAlarm(due);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(4);
        assertEquals(App.getInstance().getString(R.string.hoodle_reminder_text), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(App.getInstance().getString(R.string.hoodle_reminder_desc, "+919812345678"),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("set again", reminderAlarm());

        shown.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919812345678", call.getDataString());
    }
}
