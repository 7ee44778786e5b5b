package quabedor.callerid.hoodle;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.hoodle.ReminderScreen;
import quabedor.callerid.util.Intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the hoodle jobs rest on: notification cadence, the last card, typed numbers, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class HoodleRulesTest {

    private final RecommendationDao dao = new RecommendationDao();

    @Before
    public void setUp() throws Exception {
        HoodleAnalysisTest.freshState();
        TestSupport.installProviders();
        HoodleAnalysisTest.localUser();
    }

    @Test
    public void noHoodleNotificationWhenOffOrAlreadyShownToday() {
        PrefsHelper.putInt("sp_hoodle_notification", 3);
        HoodleAnalysisTest.analyseWeek();
        assertNull(HoodleAnalysisTest.hoodleNotification());

        PrefsHelper.putInt("sp_hoodle_notification", 4);
        HoodleAnalysisTest.runAlarm();
        assertNotNull(HoodleAnalysisTest.hoodleNotification());

        ((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        HoodleAnalysisTest.runAlarm();
        assertNull(HoodleAnalysisTest.hoodleNotification());
    }

    @Test
    public void theLastCardCannotBeDismissed() {
        PrefsHelper.putString("removed_hoodle_ids", "1, 2, 3, ");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class,
                Intents.callLogHoodleIntent(App.getInstance(), (byte) 4)).setup().get();
        View reminders = main.findViewById(R.id.reminders_card);
        assertEquals(View.GONE, main.findViewById(R.id.favourites_card).getVisibility());
        reminders.findViewById(R.id.secondaryIconView).performClick();
        assertEquals(View.VISIBLE, reminders.getVisibility());
        assertEquals(main.getString(R.string.hoodle_can_not_dismiss_text, main.getResources().getStringArray(R.array.hoodle_name)[3]),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNumberIsRefused() {
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        AlertDialog shown = HoodleReminderTest.typeNumber(screen, "");
        assertEquals(App.getInstance().getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        assertFalse(shown.isShowing());
        assertTrue(dao.getAllRecommendations().isEmpty());
    }

    @Test
    public void callsAtTheSameTimeOnThreeDaysBecomeASuggestion() {
        long monday = HoodleAnalysisTest.mondayTwoWeeksBack();
        long hour = 3600000L;
        for (int day = 1; day <= 3; day++) {
            TestSupport.addCall("+919844444444", CallLog.Calls.OUTGOING_TYPE, monday + (day * 24 + 10) * hour, 90);
        }
        TestSupport.addCall("+919855555555", CallLog.Calls.OUTGOING_TYPE, monday + 34 * hour, 90);
        Intent run = new Intent(App.getInstance(), HoodleCallLogAnalyzerService.class);
        run.putExtra("end_time", System.currentTimeMillis());
        Robolectric.buildIntentService(HoodleCallLogAnalyzerService.class, run).create().handleIntent();

        List<RecommendationModel> suggested = dao.getByCustom(false);
        assertEquals(1, suggested.size());
        assertEquals("+919844444444", suggested.get(0).getPhoneNumber());
        assertEquals(3, suggested.get(0).getOccurrence());
        assertFalse(suggested.get(0).isEnabled());

        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.reminder_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(screen.getString(R.string.hoodle_reminder_suggested), pager.getAdapter().getPageTitle(0));
        ListView list = (ListView) pager.getChildAt(0).findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
    }
}
