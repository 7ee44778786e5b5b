package quabedor.callerid.background;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import quabedor.callerid.App;
import quabedor.callerid.TestSupport;
import quabedor.callerid.services.phonebook.CallLogSyncService;

import static org.junit.Assert.assertEquals;

/** Call-log name sync: phonebook names go into the system call log (CallLogSyncService). */
@RunWith(RobolectricTestRunner.class)
public class CallLogSyncTest {

    @Before
    public void setUp() {
        TestSupport.installProviders();
    }

    /** Takes the service the app started and runs it on its own worker thread until it stops. */
    static void runStartedService(Class<? extends Service> type) {
        Intent intent = Shadows.shadowOf(App.getInstance()).getNextStartedService();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = Shadows.shadowOf(App.getInstance()).getNextStartedService();
        }
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        TestSupport.await(type.getSimpleName() + " to finish", () -> Shadows.shadowOf(service).isStoppedBySelf());
    }

    private static String nameInCallLog(long callId) {
        try (Cursor c = App.getInstance().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{"name"}, "_id = " + callId, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void registrationWritesPhonebookNamesIntoTheCallLog() {
        TestSupport.addContact("Asha Rao", "+919811111111");
        long call = TestSupport.addCall("+919811111111", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 30);
        App.getInstance().onRegistrationComplete();
        runStartedService(CallLogSyncService.class);
        assertEquals("Asha Rao", nameInCallLog(call));
    }

    @Test
    public void renamedAndRemovedContactsAreFollowed() {
        long asha = TestSupport.addContact("Asha Rao", "+919811111111");
        long vikram = TestSupport.addContact("Vikram Das", "+919822222222");
        long call1 = TestSupport.addCall("+919811111111", CallLog.Calls.INCOMING_TYPE, 1000, 30);
        long call2 = TestSupport.addCall("+919822222222", CallLog.Calls.OUTGOING_TYPE, 2000, 30);
        App.getInstance().startService(new Intent(App.getInstance(), CallLogSyncService.class).putExtra("sync", 2));
        runStartedService(CallLogSyncService.class);
        assertEquals("Vikram Das", nameInCallLog(call2));

        ContentValues name = new ContentValues();
        name.put("data1", "Asha Menon");
        App.getInstance().getContentResolver().update(ContactsContract.Data.CONTENT_URI, name,
                "raw_contact_id = " + asha + " AND mimetype = ?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        App.getInstance().getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, deleted,
                "_id = " + vikram, null);
        App.getInstance().startService(new Intent(App.getInstance(), CallLogSyncService.class).putExtra("sync", 2));
        runStartedService(CallLogSyncService.class);
        assertEquals("Asha Menon", nameInCallLog(call1));
        assertEquals("", nameInCallLog(call2));
    }
}
