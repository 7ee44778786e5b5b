package quabedor.callerid.background;

import android.content.ContentValues;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quabedor.callerid.App;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.services.phonebook.UploadService;
import quabedor.callerid.ui.registration.RegistrationSyncManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Phonebook upload (UploadService): uploaded names answer GET /contactdetails for unregistered numbers. */
@RunWith(RobolectricTestRunner.class)
public class PhonebookUploadTest {

    @Before
    public void setUp() {
        TestSupport.installProviders();
    }

    private static String[] details(String number) {
        return TestSupport.http("GET", "/contactdetails/" + number, "x@example.com", null);
    }

    @Test
    public void dailySyncUploadsThePhonebook() {
        TestSupport.registeredUser("919800000011", "Meera", "Iyer", "meera@example.com");
        TestSupport.addContact("Ravi Kumar", "+919833300011");
        assertEquals("404", details("919833300011")[0]);

        assertTrue(RegistrationSyncManager.syncIfDue());
        CallLogSyncTest.runStartedService(UploadService.class);

        String[] reply = details("919833300011");
        assertEquals("200", reply[0]);
        assertTrue(reply[1], reply[1].contains("Ravi"));
        assertTrue(KnowCallerPrefs.getLong("lastpbupdate") > 0);
        assertFalse(RegistrationSyncManager.syncIfDue());
    }

    @Test
    public void onlyChangesAreSentAndRemovedContactsAreWithdrawn() {
        TestSupport.registeredUser("919800000012", "Meera", "Iyer", "meera2@example.com");
        long ravi = TestSupport.addContact("Ravi Kumar", "+919833300012");
        long sunil = TestSupport.addContact("Sunil Shah", "+919833300013");
        RegistrationSyncManager.startUpload(1);
        CallLogSyncTest.runStartedService(UploadService.class);
        assertTrue(details("919833300013")[1].contains("Sunil"));

        ContentValues name = new ContentValues();
        name.put("data1", "Ravi Verma");
        App.getInstance().getContentResolver().update(ContactsContract.Data.CONTENT_URI, name,
                "raw_contact_id = " + ravi + " AND mimetype = ?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        App.getInstance().getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, deleted,
                "_id = " + sunil, null);
        RegistrationSyncManager.startUpload(2);
        CallLogSyncTest.runStartedService(UploadService.class);

        assertTrue(details("919833300012")[1].contains("Verma"));
        assertEquals("404", details("919833300013")[0]);
    }
}
