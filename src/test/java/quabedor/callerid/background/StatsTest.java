package quabedor.callerid.background;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quabedor.callerid.TestSupport;
import quabedor.callerid.database.PrefsHelper;

import static org.junit.Assert.assertTrue;

/** The install stat that App sends at start until the server takes it (POST /statLogger/install). */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        TestSupport.startServer();
    }

    @Test
    public void appStartLogsTheInstallOnce() {
        TestSupport.await("the install stat", () -> PrefsHelper.getBoolean("sp_stat_logged_on_install", false));
        assertTrue(NetworkChangeTest.serverStatCount("install", 1) >= 1);
    }
}
