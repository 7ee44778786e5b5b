package quabedor.callerid.search;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.android.receivers.ClipboardWatcherService;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.ui.search.SearchScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quabedor.callerid.search.SearchTest.inHistory;
import static quabedor.callerid.search.SearchTest.openSearch;
import static quabedor.callerid.search.SearchTest.resultCount;
import static quabedor.callerid.search.SearchTest.search;

/** The rules the search jobs rest on: what is refused, what counts as not found, when auto search stays quiet. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Before
    public void setUp() {
        TestSupport.installProviders();
        TestSupport.registeredUser("919844400001", "Seema", "Kulkarni", "seema.k@example.com");
        TestSupport.serverUser("919844400002", "Kavya", "Rao", "kavya.rao@example.com", "Mysore");
    }

    static int emptyLabel(SearchScreen screen) {
        return screen.findViewById(R.id.search_result_empty).getVisibility();
    }

    @Test
    public void emptyQueryIsRefusedAndClearsEarlierResults() {
        PrefsHelper.putBoolean("sp_name_search_enabled", true);
        SearchScreen screen = openSearch();
        search(screen, "9844400002");
        TestSupport.await("result row", () -> resultCount(screen) == 1);
        int dialogs = ShadowDialog.getShownDialogs().size();

        search(screen, "");
        ShadowLooper.idleMainLooper();
        assertEquals(0, resultCount(screen));
        assertEquals(View.GONE, emptyLabel(screen));
        assertEquals("no search was started", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unknownNumberIsShownAsNotFoundButKeptInHistory() {
        SearchScreen screen = openSearch();
        search(screen, "9844409999");
        TestSupport.await("not-found label", () -> emptyLabel(screen) == View.VISIBLE);
        assertEquals(0, resultCount(screen));
        assertTrue(inHistory("9844409999"));
    }

    @Test
    public void invalidNumbersAndNamesWithNameSearchOffAreNotLookedUp() {
        SearchScreen screen = openSearch();
        search(screen, "12345");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, emptyLabel(screen));
        assertFalse(inHistory("12345"));

        search(screen, "kavya");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, emptyLabel(screen));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void copiedNumberIsNotLookedUpWhileAutoSearchIsOff() {
        PrefsHelper.putBoolean("more_auto_search", false);
        Robolectric.buildService(ClipboardWatcherService.class).create();
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "+91 98444 00002"));
        NotificationManager notifications = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }
}
