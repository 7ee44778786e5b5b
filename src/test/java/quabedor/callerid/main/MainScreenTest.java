package quabedor.callerid.main;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.DatabaseHelper;
import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.calllog.BackupCallLogDao;
import quabedor.callerid.hoodle.HoodleRemovedIdsStore;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.calllog.CallLogFragment;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.ui.phonebook.PhonebookScreen;
import quabedor.callerid.ui.registration.RegistrationProfileScreen;
import quabedor.callerid.ui.search.SearchScreen;
import quabedor.callerid.util.Intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Main screen and call log, from LauncherScreen with a registered user. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static final long NOW = System.currentTimeMillis();
    static final long HOUR = 3600000L;
    static final String ASHA = "+919811180001";
    static ActivityController<AppMainActivity> controller;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.installProviders();
        // a new app process: no database handle left open on an earlier test's files
        ReflectionHelpers.setStaticField(DatabaseProvider.class, "database", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    /** Leaves the main screen, which drops the session's caches. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Asha (phonebook) in, in, out; 02 out; 03 missed, missed; Asha missed: six calls, four rows. */
    static void addCalls() {
        TestSupport.addContact("Asha Rao", ASHA);
        TestSupport.addCall(ASHA, CallLog.Calls.INCOMING_TYPE, NOW - HOUR, 30);
        TestSupport.addCall(ASHA, CallLog.Calls.OUTGOING_TYPE, NOW - 2 * HOUR, 40);
        TestSupport.addCall("+919811180002", CallLog.Calls.OUTGOING_TYPE, NOW - 3 * HOUR, 50);
        TestSupport.addCall("+919811180003", CallLog.Calls.MISSED_TYPE, NOW - 4 * HOUR, 0);
        TestSupport.addCall("+919811180003", CallLog.Calls.MISSED_TYPE, NOW - 5 * HOUR, 0);
        TestSupport.addCall(ASHA, CallLog.Calls.MISSED_TYPE, NOW - 6 * HOUR, 0);
    }

    /** Registers this phone's user and opens the app as a launcher tap does. */
    static AppMainActivity openMain(String me) {
        TestSupport.registeredUser(me, "Ravi", "Kumar", "ravi" + me.substring(1) + "@example.com");
        Intent next = Shadows.shadowOf(Robolectric.buildActivity(LauncherScreen.class).setup().get())
                .getNextStartedActivity();
        controller = Robolectric.buildActivity(AppMainActivity.class, next).setup();
        return controller.get();
    }

    /** Runs the main looper with the clock going, as time passes on a phone. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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

    /** Runs the work services the app started, in order, each on its worker thread until it stops. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = Shadows.shadowOf(App.getInstance()).getNextStartedService()) != null) {
            if (!android.app.IntentService.class.isAssignableFrom(serviceClass(intent))) {
                continue; // the clipboard watcher keeps running
            }
            Service service = Robolectric.buildService(serviceClass(intent), intent).create().startCommand(0, 1).get();
            TestSupport.await("service", () -> Shadows.shadowOf(service).isStoppedBySelf());
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static RecyclerView list(AppMainActivity main) {
        return main.findViewById(R.id.call_logs_list);
    }

    /** The shown rows: "first line|second line|count". */
    static List<String> rows(AppMainActivity main) {
        RecyclerView list = list(main);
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

    static String serverCallLog(String me) {
        return TestSupport.http("GET", "/calllog/" + me.substring(1), null, null)[1];
    }

    @Test
    public void mainScreenLeadsToTheOtherScreens() {
        AppMainActivity main = openMain("+919870000801");
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        Shadows.shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchScreen.class.getName(), next(main).getComponent().getClassName());
        NavigationView drawer = main.findViewById(R.id.main_navigation);
        drawer.getMenu().performIdentifierAction(R.id.drawer_phonebook, 0);
        assertEquals(PhonebookScreen.class.getName(), next(main).getComponent().getClassName());
        drawer.getHeaderView(0).performClick();
        Intent profile = next(main);
        assertEquals(RegistrationProfileScreen.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("launch_type", 0));
        drawer.getMenu().performIdentifierAction(R.id.drawer_invite, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.fb_invite_error_msg), ShadowToast.getTextOfLatestToast());
        com.facebook.B.setAccount("fb-801", "Main", "User", null);
        drawer.getMenu().performIdentifierAction(R.id.drawer_invite, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.fb_invite_success_msg), ShadowToast.getTextOfLatestToast());

        // a hoodle notice about a removed card: the hoodle page with the card back
        HoodleRemovedIdsStore.getInstance().addRemovedId((byte) 2);
        controller.newIntent(Intents.callLogHoodleIntent(main, (byte) 2));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(HoodleRemovedIdsStore.getInstance().isRemoved((byte) 2));
    }

    static Intent next(AppMainActivity main) {
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    static CallLogFragment callLog(AppMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallLogFragment) {
                return (CallLogFragment) f;
            }
        }
        throw new AssertionError("no call log page");
    }

    static View row(AppMainActivity main, int i) {
        return list(main).getChildAt(i);
    }

    @Test
    public void callLogListGroupsNamesAndFilters() {
        addCalls();
        TestSupport.serverUser("919811180002", "Vikram", "Das", "vikram@example.com", "Pune");
        AppMainActivity main = openMain("+919870000802");
        waitFor("names", () -> rows(main).toString().contains("Vikram Das"));
        assertEquals("[+919811180001|Asha Rao|(2), +919811180002|Vikram Das|, +919811180003||(2), "
                + "+919811180001|Asha Rao|]", rows(main).toString());

        pickFromMenu(main, R.menu.call_log_filter_sub_menu, R.id.call_type_missed);
        waitFor("missed calls", () -> rows(main).size() == 2);
        assertEquals("[+919811180003||(2), +919811180001|Asha Rao|]", rows(main).toString());
        assertEquals(main.getString(R.string.call_type_missed),
                ((TextView) main.findViewById(R.id.call_filter_type)).getText().toString());
    }

    @Test
    public void rowActionsOpenTheCardCallAndMessage() {
        addCalls();
        TestSupport.addCall("", CallLog.Calls.INCOMING_TYPE, NOW - 7 * HOUR, 10);
        AppMainActivity main = openMain("+919870000803");
        waitFor("names", () -> rows(main).size() == 5 && rows(main).get(0).contains("Asha Rao"));

        row(main, 0).findViewById(R.id.contact_avatar_layout).performClick();
        Intent card = next(main);
        assertEquals(ContactCardScreen.class.getName(), card.getComponent().getClassName());
        assertEquals(ASHA, card.getStringExtra("number"));
        assertEquals("Asha Rao", card.getStringExtra("name"));

        assertEquals(Intent.ACTION_CALL, popupAction(main, 0).getAction());
        assertEquals("smsto:" + ASHA, popupAction(main, 1).getDataString());

        row(main, 4).findViewById(R.id.contact_avatar_layout).performClick();
        assertEquals(main.getString(R.string.unknown_contact), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(main));
    }

    /** Taps the first row's time, then the item at position in the action popup. */
    static Intent popupAction(AppMainActivity main, int position) {
        row(main, 0).findViewById(R.id.timeLayout).performClick();
        ShadowLooper.idleMainLooper();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView items = find(windows.get(windows.size() - 1), ListView.class);
        items.performItemClick(items.getChildAt(position), position, position);
        return next(main);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the main screen, which backs the call log up and uploads it, then waits for the rows. */
    static AppMainActivity openBackedUp(String me) {
        addCalls();
        AppMainActivity main = openMain(me);
        runStartedServices();
        waitFor("rows", () -> rows(main).size() == 4 && rows(main).get(0).contains("Asha Rao"));
        return main;
    }

    static int callsInProvider() {
        try (Cursor c = App.getInstance().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void deleteSelectedCallsEverywhere() {
        String me = "+919870000804";
        AppMainActivity main = openBackedUp(me);
        assertEquals(6, new BackupCallLogDao().fetchByTimestamp(0).size());
        assertTrue(serverCallLog(me).contains("\"call_time\":" + (NOW - HOUR)));

        row(main, 0).findViewById(R.id.name_layout).performLongClick();
        waitFor("delete mode", () -> main.findViewById(R.id.call_log_delete_header_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.main_tabs).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("1", ((TextView) main.findViewById(R.id.delete_count)).getText().toString());

        main.findViewById(R.id.delete_call_logs).performClick();
        confirmDelete(main);
        waitFor("rows after delete", () -> rows(main).size() == 3 && rows(main).get(2).contains("Asha Rao"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tabs).getVisibility());
        assertEquals(4, callsInProvider());
        assertEquals(4, new BackupCallLogDao().fetchByTimestamp(0).size());

        runStartedServices();
        waitFor("server delete", () -> !serverCallLog(me).contains("\"call_time\":" + (NOW - HOUR)));
        assertFalse(serverCallLog(me).contains("\"call_time\":" + (NOW - 2 * HOUR)));
        assertTrue(serverCallLog(me).contains("\"call_time\":" + (NOW - 6 * HOUR)));
    }

    @Test
    public void pastHistoryComesFromTheBackup() {
        AppMainActivity main = openBackedUp("+919870000805");
        // the phone's own call log drops its oldest calls
        App.getInstance().getContentResolver().delete(CallLog.Calls.CONTENT_URI, "date < ?",
                new String[]{String.valueOf(NOW - 3 * HOUR - 1)});
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("quabedor.callerid.action.refreshcallloglist"));
        waitFor("footer", () -> rows(main).size() == 2 && footer(main) != null);
        footer(main).performClick();
        waitFor("history", () -> rows(main).size() == 4);
        assertEquals("[+919811180001|Asha Rao|(2), +919811180002||, +919811180003||(2), +919811180001|Asha Rao|]",
                rows(main).toString());
    }

    static TextView footer(AppMainActivity main) {
        RecyclerView list = list(main);
        View last = list.getChildAt(list.getChildCount() - 1);
        return last == null ? null : (TextView) last.findViewById(R.id.text_footer);
    }

    /** The popup menu's item, as the fragment's PopupMenu hands it over. */
    static void pickFromMenu(AppMainActivity main, int menuRes, int item) {
        PopupMenu menu = new PopupMenu(main, list(main));
        menu.inflate(menuRes);
        callLog(main).onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The confirm dialog's "yes". */
    static void confirmDelete(AppMainActivity main) {
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("deleteCallLogDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void deleteAllOfATypeLeavesTheOtherCalls() {
        String me = "+919870000806";
        AppMainActivity main = openBackedUp(me);
        pickFromMenu(main, R.menu.call_log_filter_sub_menu, R.id.call_type_missed);
        waitFor("missed calls", () -> rows(main).size() == 2);
        pickFromMenu(main, R.menu.delete_all_menu, R.id.delete_all);
        confirmDelete(main);
        waitFor("empty list", () -> rows(main).isEmpty() && callsInProvider() == 3);
        assertEquals(3, new BackupCallLogDao().fetchByTimestamp(0).size());
        runStartedServices();
        waitFor("server delete", () -> !serverCallLog(me).contains("\"call_type\":3"));
        assertEquals(3, serverCallLog(me).split("call_time").length - 1);
    }

    @Test
    public void aDeleteMadeOfflineIsSentOnTheNextStart() {
        String me = "+919870000807";
        AppMainActivity main = openBackedUp(me);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        row(main, 1).findViewById(R.id.name_layout).performLongClick();
        main.findViewById(R.id.delete_call_logs).performClick();
        confirmDelete(main);
        waitFor("rows after delete", () -> rows(main).size() == 3);
        runStartedServices();
        assertTrue(serverCallLog(me).contains("\"call_time\":" + (NOW - 3 * HOUR)));

        Shadows.shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        controller.pause().stop().destroy();
        openMain(me);
        runStartedServices();
        waitFor("server delete", () -> !serverCallLog(me).contains("\"call_time\":" + (NOW - 3 * HOUR)));
    }
}
