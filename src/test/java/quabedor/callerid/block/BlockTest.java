package quabedor.callerid.block;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.notification.NotificationActionReceiver;
import quabedor.callerid.services.phonebook.BlockListService;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.block.BlockListScreen;
import quabedor.callerid.ui.registration.RegistrationSyncManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Spam tab, block list screen, block / unblock and block-list sync, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.installProviders();
    }

    /** Registers this phone's user and opens the main screen on its spam tab, as a launcher tap and a tab swipe do. */
    private static AppMainActivity openSpamTab(String me) {
        TestSupport.registeredUser(me, "Kiran", "Das", "block" + me + "@example.com");
        LauncherScreen launcher = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** "My block list" on the spam tab opens the block list screen. */
    private static BlockListScreen openBlockList(String me) {
        AppMainActivity main = openSpamTab(me);
        main.findViewById(R.id.my_block_list_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BlockListScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BlockListScreen.class, next).setup().get();
    }

    private static String serverList(String me) {
        return TestSupport.http("GET", "/users/" + me + "/blocklist", "block" + me + "@example.com", null)[1];
    }

    private static RecyclerView rows(BlockListScreen screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.blocklist_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The row whose name or number line shows the text (the app's database outlives a test), or null. */
    private static View row(BlockListScreen screen, String text) {
        RecyclerView list = rows(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(text(row, R.id.contact_name)) || text.equals(text(row, R.id.phone_number))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int localRows(String number) {
        try (Cursor c = DatabaseProvider.getWritableDatabase().rawQuery(
                "SELECT COUNT(*) FROM blocked WHERE blocked_phone_number = ?", new String[]{number})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void clickButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** FAB, "enter a number", the number typed, Next: leaves the block confirmation showing (or a toast). */
    private static void typeNumberToBlock(BlockListScreen screen, String typed) {
        screen.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = options.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phoneNumber)).setText(typed);
        clickButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void spamTabSwitchFollowsTheNotificationButtonAndStoresTheSpamLevel() {
        AppMainActivity main = openSpamTab("919812200001");
        Switch blockUnknown = (Switch) main.findViewById(R.id.block_unknown_calls_button);
        blockUnknown.performClick();
        assertTrue(PrefsHelper.getBoolean("sp_settings_block_unknown_calls"));

        // The roaming notification's "unblock unknown" button.
        App.getInstance().sendBroadcast(new Intent(App.getInstance(), NotificationActionReceiver.class)
                .setAction("quabedor.callerid.action.UNBLOCK_UNKNOWN_CALLS").putExtra("notification_type_id", (byte) 2));
        ShadowLooper.idleMainLooper();
        assertFalse(PrefsHelper.getBoolean("sp_settings_block_unknown_calls"));
        assertFalse(blockUnknown.isChecked());

        main.findViewById(R.id.spam_control_layout).performClick();
        ShadowLooper.idleMainLooper();
        ListView levels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0.1f, PrefsHelper.getFloat("sp_key_spam_score", 0.5f), 0f);
        assertEquals(main.getResources().getStringArray(R.array.spam_control_options)[0],
                ((TextView) main.findViewById(R.id.spam_setting_text_view)).getText().toString());
    }

    @Test
    public void aTypedNumberIsBlockedOnTheServerListedAndUnblockedFromItsRow() {
        String me = "919812200002";
        BlockListScreen screen = openBlockList(me);

        typeNumberToBlock(screen, "9812299001");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.await("the server's list", () -> serverList(me).contains("919812299001"));
        TestSupport.await("the row", () -> row(screen, "+919812299001") != null);
        TestSupport.await("pending upload cleared", () -> {
            try (Cursor c = DatabaseProvider.getWritableDatabase().rawQuery(
                    "SELECT pending_upload FROM blocked WHERE blocked_phone_number = '919812299001'", null)) {
                return c.moveToFirst() && c.getInt(0) == 0;
            }
        });

        row(screen, "+919812299001").findViewById(R.id.secondary_action_icon).performClick();
        TestSupport.await("the row to go", () -> row(screen, "+919812299001") == null);
        TestSupport.await("the server's list to drop it", () -> !serverList(me).contains("919812299001"));
        TestSupport.await("the local row to go", () -> localRows("919812299001") == 0);
    }

    @Test
    public void aPhonebookPickIsConfirmedWithItsNameAndListedUnderIt() {
        String me = "919812200003";
        TestSupport.addContact("Leela Menon", "+919812299002");
        BlockListScreen screen = openBlockList(me);
        screen.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertTrue(picker.getBooleanExtra("isPickerAction", false));

        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("isPhoneBookContact", true)
                .putExtra("name", "Leela Menon").putExtra("number", "+919812299002"));
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.block_confirm_message, "Leela Menon (+919812299002)"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.await("the server's list", () -> serverList(me).contains("919812299002"));
        TestSupport.await("the row with the phonebook name", () -> row(screen, "Leela Menon") != null);
        assertEquals("+919812299002", text(row(screen, "Leela Menon"), R.id.phone_number));
    }

    @Test
    public void anEmptyNumberIsRefusedAndABlockedOneIsNotBlockedTwice() {
        BlockListScreen screen = openBlockList("919812200004");
        typeNumberToBlock(screen, "");
        assertEquals(screen.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        typeNumberToBlock(screen, "12345");
        assertEquals(screen.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());

        typeNumberToBlock(screen, "9812299003");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.await("the row", () -> row(screen, "+919812299003") != null);
        typeNumberToBlock(screen, "9812299003");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.await("the already-blocked toast", () -> screen.getString(R.string.settings_number_already_blocked)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, localRows("919812299003"));
    }

    @Test
    public void offlineBlocksAndUnblocksWaitAndTheSyncSendsThemAndTakesTheServerList() throws InterruptedException {
        String me = "919812200005";
        BlockListScreen screen = openBlockList(me);
        typeNumberToBlock(screen, "9812299006");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.await("the server's list", () -> serverList(me).contains("919812299006"));
        // Blocked from another phone of this user: only the server has it.
        TestSupport.http("PUT", "/users/" + me + "/blocklist/919812299005", "block" + me + "@example.com", null);
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);

        typeNumberToBlock(screen, "9812299004");
        clickButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.await("the row", () -> row(screen, "+919812299004") != null);
        row(screen, "+919812299006").findViewById(R.id.secondary_action_icon).performClick();
        TestSupport.await("the unblocked row to go", () -> row(screen, "+919812299006") == null);
        assertFalse(serverList(me).contains("919812299004"));
        assertTrue(serverList(me).contains("919812299006"));

        shadowOf(cm).setDefaultNetworkActive(true);
        assertTrue(RegistrationSyncManager.syncIfDue());
        runStartedService(BlockListService.class);
        assertTrue(serverList(me).contains("919812299004"));
        assertFalse(serverList(me).contains("919812299006"));
        assertEquals(0, localRows("919812299006"));
        TestSupport.await("the server's number", () -> localRows("919812299005") == 1);
        Thread.sleep(300); // the sync's insert of the next number, on the request thread
        assertEquals(1, localRows("919812299004"));
        BlockListScreen again = Robolectric.buildActivity(BlockListScreen.class).setup().get();
        assertTrue(row(again, "+919812299005") != null && row(again, "+919812299004") != null);
    }

    static void runStartedService(Class<? extends android.app.Service> type) {
        Intent intent = shadowOf(App.getInstance()).getNextStartedService();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(App.getInstance()).getNextStartedService();
        }
        assertTrue(intent != null);
        android.app.Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        TestSupport.await(type.getSimpleName() + " to finish", () -> shadowOf(service).isStoppedBySelf());
    }
}
