package quabedor.callerid.social;

import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import quabedor.callerid.App;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The default Facebook post: its alarm posts it when due and schedules the next one. */
@RunWith(RobolectricTestRunner.class)
public class SocialPostsTest {
    private static final String ACTION = "quabedor.callerid.action.show_deafult_fb_post";

    @Before
    public void setUp() {
        SocialAccountsTest.Fixture.setUp();
        SocialAccountsTest.Fixture.facebookConnected();
    }

    private static void alarm() {
        App.getInstance().sendBroadcast(new Intent(ACTION));
        ShadowLooper.idleMainLooper();
    }

    private static int lastDefaultType() {
        return PrefsHelper.getInt("last_default_fb_post_type", -1);
    }

    @Test
    public void dueAlarmPostsTheDefaultPostAndSchedulesTheNext() {
        alarm();
        TestSupport.await("default post 9 sent", () -> lastDefaultType() == 9);
        assertTrue(KnowCallerPrefs.getLong("lastsocialpost") > 0);
        // the next default post is scheduled with the intent App checks for
        TestSupport.await("next default post scheduled", () ->
                PendingIntent.getBroadcast(App.getInstance(), 0, new Intent(ACTION), PendingIntent.FLAG_NO_CREATE) != null);
    }

    @Test
    public void withinADayNothingIsPostedAndTheNextDueOneIsType10() {
        alarm();
        TestSupport.await("default post 9 sent", () -> lastDefaultType() == 9);
        long posted = KnowCallerPrefs.getLong("lastsocialpost");

        PrefsHelper.putLong("last_social_post_start_time", 0L);
        alarm();
        assertEquals(posted, (long) KnowCallerPrefs.getLong("lastsocialpost"));

        KnowCallerPrefs.putLong("lastsocialpost", posted - 2 * 86400000L);
        PrefsHelper.putInt("last_fb_post_type", 3);
        alarm();
        TestSupport.await("default post 10 sent", () -> KnowCallerPrefs.getLong("lastsocialpost") > posted - 86400000L);
        TestSupport.await("keys cleared", () -> lastDefaultType() == -1 && PrefsHelper.getInt("last_fb_post_type", -1) == -1);
    }
}
