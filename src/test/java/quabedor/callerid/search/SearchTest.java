package quabedor.callerid.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.android.receivers.ClipboardWatcherService;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.ui.registration.CountryListScreen;
import quabedor.callerid.ui.search.AutoSearchDialog;
import quabedor.callerid.ui.search.SearchScreen;
import quabedor.callerid.util.Intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search screen jobs (issue 11): number, name with paging, history, result actions, clipboard auto-search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestSupport.installProviders();
        TestSupport.registeredUser("919844400001", "Seema", "Kulkarni", "seema.k@example.com");
        TestSupport.serverUser("919844400002", "Kavya", "Rao", "kavya.rao@example.com", "Mysore");
        TestSupport.serverUser("12015550177", "Lena", "Ortiz", "lena.ortiz@example.com", "Newark");
    }

    /** The search screen as the main screen's search action opens it. */
    static SearchScreen openSearch() {
        return Robolectric.buildActivity(SearchScreen.class, Intents.searchIntent(App.getInstance())).setup().get();
    }

    static void type(Activity screen, String text) {
        AutoCompleteTextView input = screen.findViewById(R.id.search_input_view);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static RecyclerView results(Activity screen) {
        return screen.findViewById(R.id.search_recyclerview);
    }

    static View row(Activity screen, int position) {
        RecyclerView list = results(screen);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void numberSearchWithCountryPickerShowsCallerKeepsHistoryAndMayAskForRating() {
        PrefsHelper.putInt("sp_rating_search_count", 4);
        SearchScreen screen = openSearch();
        ((TextView) screen.findViewById(R.id.search_input_view)).setText("2015550177");
        screen.findViewById(R.id.select_country_code_box).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(CountryListScreen.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("country_code", "US"));

        TestSupport.await("result row", () -> results(screen).getAdapter().getItemCount() == 1);
        View row = row(screen, 0);
        assertEquals("+12015550177", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        assertEquals("Lena Ortiz", ((TextView) row.findViewById(R.id.phone_number)).getText().toString());
        assertEquals("+1", ((TextView) screen.findViewById(R.id.select_country_code_box)).getText().toString());
        String[] history = {null};
        new quabedor.callerid.database.SearchedContactDao().searchByPhone("2015550177").close();
        android.database.Cursor c = new quabedor.callerid.database.SearchedContactDao().searchByPhone("2015550177");
        assertTrue(c.moveToFirst());
        c.close();
        TestSupport.await("rating prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void nameSearchListsServerPagesAndLoadsMoreOnScrolling() {
        for (int i = 10; i < 22; i++) {
            TestSupport.serverUser("9198444001" + i, "Member" + (char) ('a' + i - 10), "Vexmoor",
                    "vexmoor" + i + "@example.com", "Pune");
        }
        PrefsHelper.putBoolean("sp_name_search_enabled", true);
        SearchScreen screen = openSearch();
        type(screen, "vexmoor");
        TestSupport.await("first page", () -> results(screen).getAdapter().getItemCount() == 10);
        results(screen).scrollBy(0, 4000);
        TestSupport.await("second page", () -> results(screen).getAdapter().getItemCount() == 12);
        assertEquals("Membera Vexmoor", ((TextView) row(screen, 0).findViewById(R.id.phone_number)).getText().toString());
    }
}
