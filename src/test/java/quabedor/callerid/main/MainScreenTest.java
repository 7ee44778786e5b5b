package quabedor.callerid.main;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.LauncherScreen;

import static org.junit.Assert.assertEquals;

/** Main screen and call log (issue 8): from LauncherScreen with a registered user. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static final long NOW = System.currentTimeMillis();
    static final long HOUR = 3600000L;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.installProviders();
    }

    /** Registers this phone's user, puts the calls in the call log and opens the app. */
    static AppMainActivity openMain(String me) {
        TestSupport.registeredUser(me, "Ravi", "Kumar", "ravi" + me.substring(1) + "@example.com");
        Intent next = Shadows.shadowOf(Robolectric.buildActivity(LauncherScreen.class).setup().get())
                .getNextStartedActivity();
        return Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
    }

    /** Runs the main looper with the clock going, as time passes on a phone. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The shown rows: "name|second line|count". */
    static List<String> rows(AppMainActivity main) {
        RecyclerView list = main.findViewById(R.id.call_logs_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.contact_name);
            if (name != null) {
                rows.add(name.getText() + "|" + ((TextView) row.findViewById(R.id.phone_number)).getText() + "|"
                        + ((TextView) row.findViewById(R.id.call_count)).getText());
            }
        }
        return rows;
    }

    @Test
    public void explore() {
        TestSupport.addContact("Asha Rao", "+919811180001");
        TestSupport.addCall("+919811180001", CallLog.Calls.INCOMING_TYPE, NOW - HOUR, 30);
        TestSupport.addCall("+919811180001", CallLog.Calls.INCOMING_TYPE, NOW - 2 * HOUR, 30);
        TestSupport.addCall("+919811180002", CallLog.Calls.OUTGOING_TYPE, NOW - 3 * HOUR, 30);
        TestSupport.addCall("+919811180003", CallLog.Calls.MISSED_TYPE, NOW - 4 * HOUR, 0);
        AppMainActivity main = openMain("+919870000801");
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertEquals(3, pager.getAdapter().getCount());
        waitFor("rows", () -> rows(main).size() == 3);
        System.out.println(rows(main));
        waitFor("names", () -> rows(main).toString().contains("Asha"));
        System.out.println(rows(main));
    }
}
