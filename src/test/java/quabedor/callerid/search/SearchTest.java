package quabedor.callerid.search;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import quabedor.callerid.database.SearchedContactDao;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.ui.registration.CountryListScreen;
import quabedor.callerid.ui.search.AutoSearchDialog;
import quabedor.callerid.ui.search.SearchScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search jobs: number, name with paging, history, result actions, clipboard auto-search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestSupport.installProviders();
        TestSupport.registeredUser("919844400001", "Seema", "Kulkarni", "seema.k@example.com");
        TestSupport.serverUser("919844400002", "Kavya", "Rao", "kavya.rao@example.com", "Mysore");
        TestSupport.serverUser("+12015550177", "Lena", "Ortiz", "lena.ortiz@example.com", "Newark");
    }

    /** The search screen as the main screen's search action opens it. */
    static SearchScreen openSearch() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchScreen.class, intent).setup().get();
    }

    static AutoCompleteTextView input(Activity screen) {
        return screen.findViewById(R.id.search_input_view);
    }

    static void search(Activity screen, String text) {
        input(screen).setText(text);
        input(screen).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static int resultCount(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.search_recyclerview)).getAdapter().getItemCount();
    }

    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.search_recyclerview);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean inHistory(String number) {
        try (Cursor c = new SearchedContactDao().searchByPhone(number)) {
            return c.moveToFirst();
        }
    }

    @Test
    public void numberSearchWithCountryPickerShowsCallerKeepsHistoryAndMayAskForRating() {
        PrefsHelper.putInt("sp_rating_search_count", 4);
        SearchScreen screen = openSearch();
        input(screen).setText("2015550177");
        screen.findViewById(R.id.select_country_code_box).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(CountryListScreen.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("country_code", "US"));

        TestSupport.await("result row", () -> resultCount(screen) == 1);
        assertEquals("+1", text(screen.getWindow().getDecorView(), R.id.select_country_code_box));
        assertEquals("+12015550177", text(row(screen, 0), R.id.contact_name));
        assertEquals("Lena Ortiz", text(row(screen, 0), R.id.phone_number));
        assertTrue(inHistory("2015550177"));
        String prompt = screen.getString(R.string.rating_prompt_message);
        TestSupport.await("rating prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && prompt.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void nameSearchListsServerPagesAndLoadsMoreOnScrolling() {
        for (int i = 10; i < 22; i++) {
            TestSupport.serverUser("9198444001" + i, "Member" + (char) ('a' + i - 10), "Vexmoor",
                    "vexmoor" + i + "@example.com", "Pune");
        }
        PrefsHelper.putBoolean("sp_name_search_enabled", true);
        SearchScreen screen = openSearch();
        search(screen, "vexmoor");
        TestSupport.await("first page", () -> resultCount(screen) == 10);
        ((RecyclerView) screen.findViewById(R.id.search_recyclerview)).scrollBy(0, 4000);
        TestSupport.await("second page", () -> resultCount(screen) == 12);
        assertEquals("Memberl Vexmoor", text(row(screen, 11), R.id.phone_number));
    }

    @Test
    public void historySuggestsEarlierSearchesAndRunsThePickedOne() {
        SearchScreen screen = openSearch();
        search(screen, "9844400002");
        TestSupport.await("first search", () -> resultCount(screen) == 1);
        AutoCompleteTextView input = input(screen);
        input.setText("");
        input.setText("98444");
        TestSupport.await("suggestion", () -> input.getAdapter().getCount() == 1);
        // Robolectric reports the window as not visible, so the widget leaves showing the list to us.
        input.showDropDown();
        ListPopupWindow suggestions = ShadowListPopupWindow.getLatestListPopupWindow();
        layout(suggestions.getListView());
        suggestions.performItemClick(0);
        assertEquals("9844400002", input.getText().toString());
        TestSupport.await("search of the picked number", () -> resultCount(screen) == 1);
        assertEquals("Kavya Rao", text(row(screen, 0), R.id.phone_number));
        View suggestion = input.getAdapter().getView(0, null, (ViewGroup) row(screen, 0).getParent());
        suggestion.findViewById(R.id.clear_search_history).performClick();
        assertFalse(inHistory("9844400002"));
    }

    @Test
    public void resultRowOpensTheCardAndItsMenuCalls() {
        SearchScreen screen = openSearch();
        search(screen, "9844400002");
        TestSupport.await("result row", () -> resultCount(screen) == 1);
        row(screen, 0).performClick();
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactCardScreen.class.getName(), card.getComponent().getClassName());
        assertEquals("+919844400002", card.getStringExtra("number"));

        row(screen, 0).findViewById(R.id.secondary_action_icon).performClick();
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        assertEquals(5, menu.getListView().getAdapter().getCount());
        menu.performItemClick(0);
        Intent call = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919844400002", call.getDataString());
    }

    @Test
    public void copiedNumberShowsTheCallerPopupWhoseButtonsAct() {
        TestSupport.serverUser("919844400003", "Tarun", "Bhat", "tarun.bhat@example.com", "Udupi");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        Intent watcher = shadowOf(App.getInstance()).getNextStartedService();
        while (!watcher.getComponent().getClassName().equals(ClipboardWatcherService.class.getName())) {
            watcher = shadowOf(App.getInstance()).getNextStartedService();
        }
        Robolectric.buildService(ClipboardWatcherService.class, watcher).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "+91 98444 00003"));
        NotificationManager notifications = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(5));

        Intent[] popup = {null};
        TestSupport.await("caller popup", () -> (popup[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertEquals(AutoSearchDialog.class.getName(), popup[0].getComponent().getClassName());
        assertEquals("Tarun Bhat", popup[0].<ContactModel>getParcelableExtra("contact").getDisplayName());
        assertEquals(0, shadowOf(notifications).size());

        AutoSearchDialog dialog = Robolectric.buildActivity(AutoSearchDialog.class, popup[0]).setup().get();
        assertEquals("Tarun Bhat", text(dialog.getWindow().getDecorView(), R.id.contact_name));
        dialog.findViewById(R.id.smsButton).performClick();
        Intent sms = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getDataString().endsWith("919844400003"));
        assertTrue(dialog.isFinishing());
    }
}
