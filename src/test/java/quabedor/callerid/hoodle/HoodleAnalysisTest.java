package quabedor.callerid.hoodle;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.CallLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.controller.user.UserController;
import quabedor.callerid.dao.hoodle.HoodleDaoImpl;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.HoodleDataModel;
import quabedor.callerid.model.User;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.hoodle.AddMoreHoodleScreen;
import quabedor.callerid.ui.settings.SettingsScreen;
import quabedor.callerid.ui.social.HoodleShareScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the hoodle alarm runs the weekly call-log analysis, stores the week and notifies. */
@RunWith(RobolectricTestRunner.class)
public class HoodleAnalysisTest {

    /** Monday 00:00 of the week two weeks back; calls go on its Tuesday and Wednesday. */
    static long mondayTwoWeeksBack() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -14);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Puts a week of calls in the call log and runs the analysis as its alarm starts it. */
    static void analyseWeek() {
        long monday = mondayTwoWeeksBack();
        long hour = 3600000L;
        TestSupport.addCall("+919811111111", CallLog.Calls.INCOMING_TYPE, monday + 34 * hour, 60);
        TestSupport.addCall("+919811111111", CallLog.Calls.INCOMING_TYPE, monday + 37 * hour, 120);
        TestSupport.addCall("+919822222222", CallLog.Calls.OUTGOING_TYPE, monday + 66 * hour, 300);
        TestSupport.addCall("+919833333333", CallLog.Calls.MISSED_TYPE, monday + 67 * hour, 0);
        runAlarm();
    }

    /** Registration sets the hoodle alarm; it fires and starts the analysis, which is run. */
    static void runAlarm() {
        App.getInstance().onRegistrationComplete();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm weekly = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("quabedor.callerid.action.show_hoodle_notification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                weekly = alarm;
            }
        }
        assertNotNull("weekly hoodle alarm", weekly);
        alarms.fireAlarm(weekly);
        ShadowLooper.idleMainLooper();

        Intent started;
        do {
            started = shadowOf(App.getInstance()).getNextStartedService();
            assertNotNull("analysis service started", started);
        } while (!HoodleCallLogAnalyzerService.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(started.getLongExtra("end_time", 0) > 0);
        Robolectric.buildIntentService(HoodleCallLogAnalyzerService.class, started).create().handleIntent();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Robolectric keeps static fields between tests: the database handle and the singletons that
     * hold hoodle state would carry the last test's tables and removed cards into the next one.
     */
    static void freshState() throws Exception {
        String[][] statics = { { "quabedor.callerid.database.DatabaseProvider", "database" },
                { "quabedor.callerid.database.DatabaseHelper", "instance" },
                { "quabedor.callerid.hoodle.HoodleRemovedIdsStore", "instance" },
                { "quabedor.callerid.ui.hoodle.BaseCardView", "hoodles" } };
        for (String[] name : statics) {
            java.lang.reflect.Field field = Class.forName(name[0]).getDeclaredField(name[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A registered Indian user on this phone; nothing here needs the server. */
    static void localUser() {
        User user = User.getInstance();
        user.setPhoneNumber("9876500001");
        user.setCountryCode("IN");
        user.setVerified(true);
        user.setRegistered(true);
        UserController.getInstance().saveUser(user);
        KnowCallerPrefs.putInt("app_state", 3);
    }

    @Before
    public void setUp() throws Exception {
        freshState();
        TestSupport.installProviders();
        localUser();
    }

    @Test
    public void alarmAnalysesTheWeekAndShowsTheHoodleNotification() {
        analyseWeek();

        Queue<HoodleDataModel> weeks = new HoodleDaoImpl().listAll();
        assertEquals(1, weeks.size());
        HoodleDataModel week = weeks.peek();
        assertEquals(mondayTwoWeeksBack(), week.getStartTime());
        assertEquals(2, week.getNumOfIncomingCalls());
        assertEquals(1, week.getNumOfOutgoingCalls());
        assertEquals(180, week.getIncomingCallsDuration());
        assertEquals(300, week.getOutgoingCallsDuration());
        assertEquals(90 + 300, week.getHoodleScore());
        assertTrue(week.getTopContacts().get(0).getPhoneNumber().endsWith("9822222222"));
        assertEquals(300, week.getTopContacts().get(0).getDuration());

        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(3);
        assertNotNull("hoodle notification", shown);
        assertEquals(App.getInstance().getString(quabedor.callerid.R.string.hoodle_card_view_fav_title),
                shown.extras.getString(Notification.EXTRA_TITLE));
    }

    static Notification hoodleNotification() {
        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(3);
    }

    /** Jobs 2, 3, 6: a tap on the notification opens the hoodle page; its cards show the week; a card removed comes back. */
    @Test
    public void notificationTapShowsTheCardsAndACardCanBeDismissed() {
        analyseWeek();
        Intent tap = shadowOf(hoodleNotification().contentIntent).getSavedIntent();
        ActivityController<AppMainActivity> mainController = Robolectric.buildActivity(AppMainActivity.class, tap).setup();
        AppMainActivity main = mainController.get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());

        GridView favourites = (GridView) main.findViewById(R.id.favourites_gridview);
        assertEquals(2, favourites.getAdapter().getCount());
        TextView nirvana = (TextView) main.findViewById(R.id.nirvana_time_text);
        assertEquals("24 hrs : 00 mins", nirvana.getText().toString());
        String[] categories = main.getResources().getStringArray(R.array.hoodle_categories);
        TextView score = (TextView) main.findViewById(R.id.hoodle_score_subhead_text);
        assertEquals(main.getString(R.string.hoodle_category_name, categories[4].replace("\n", "")), score.getText().toString());

        View nirvanaCard = main.findViewById(R.id.nirvana_time_card);
        nirvanaCard.findViewById(R.id.secondaryIconView).performClick();
        assertEquals(View.GONE, nirvanaCard.getVisibility());
        assertEquals("2, ", PrefsHelper.getString("removed_hoodle_ids"));

        main.findViewById(R.id.add_hoodle_btn).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddMoreHoodleScreen.class.getName(), add.getComponent().getClassName());
        AddMoreHoodleScreen addScreen = Robolectric.buildActivity(AddMoreHoodleScreen.class, add).setup().get();
        ListView removed = (ListView) addScreen.findViewById(R.id.add_hoodle_list);
        assertEquals(1, removed.getAdapter().getCount());
        removed.getChildAt(0).findViewById(R.id.add_action_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, removed.getAdapter().getCount());
        assertEquals("", PrefsHelper.getString("removed_hoodle_ids"));
        mainController.pause().resume();
        assertEquals(View.VISIBLE, nirvanaCard.getVisibility());
    }

    /** Job 6: the notification's Settings action opens the settings screen. */
    @Test
    public void settingsActionOpensSettings() throws Exception {
        analyseWeek();
        hoodleNotification().actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(SettingsScreen.class.getName(), next.getComponent().getClassName());
        assertNull(hoodleNotification());
    }

    /** Job 4: a card goes to the Facebook share screen, or as a message to WhatsApp. */
    @Test
    public void cardIsSharedToFacebookAndAsAMessage() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(App.getInstance().getPackageManager()).installPackage(whatsApp);
        analyseWeek();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class,
                shadowOf(hoodleNotification().contentIntent).getSavedIntent()).setup().get();
        ShadowLooper.idleMainLooper();
        View favourites = main.findViewById(R.id.favourites_card);

        favourites.findViewById(R.id.share_on_facebook_layout).performClick();
        TestSupport.await("facebook share screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(HoodleShareScreen.class.getName(), facebook.getComponent().getClassName());
        assertEquals("Favorites", facebook.getStringExtra("hoodle_name"));
        assertTrue(new File(facebook.getStringExtra("hoodle_image_file_path")).length() > 0);

        favourites.findViewById(R.id.share_on_whatsapp_layout).performClick();
        TestSupport.await("whatsapp share", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", message.getPackage());
        assertEquals("#Hoodle " + main.getString(R.string.hoodle_fav_share_text) + " @ https://link.example/app",
                message.getStringExtra(Intent.EXTRA_TEXT));
    }
}
