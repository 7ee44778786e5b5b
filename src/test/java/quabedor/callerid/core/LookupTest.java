package quabedor.callerid.core;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quabedor.callerid.TestSupport;
import quabedor.callerid.contacts.CallLogSyncTable;
import quabedor.callerid.contacts.PhonebookTable;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.controller.user.UserController;
import quabedor.callerid.dao.contact.ContactDaoImpl;
import quabedor.callerid.dao.hoodle.HoodleDaoImpl;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.SearchedContactDao;
import quabedor.callerid.database.SyncedContactDao;
import quabedor.callerid.database.blocked.BlockedCallIdDao;
import quabedor.callerid.database.blocked.BlockedContactDao;
import quabedor.callerid.database.calllog.BackupCallLogDao;
import quabedor.callerid.database.calllog.CallLogDatabase2;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's database and the caller-ID look-up chain. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /** Collects what a look-up delivers to its callback (on a worker thread). */
    static class Result implements Callback<Object> {
        final AtomicReference<Object> success = new AtomicReference<>();
        final AtomicReference<Object[]> failure = new AtomicReference<>();

        @Override
        public void onSuccess(Object result) {
            success.set(result);
        }

        @Override
        public void onFailure(Object error) {
            failure.set(new Object[]{error});
        }
    }

    static Result lookUp(String number, int order) {
        Result result = new Result();
        RequestController.getInstance().runTask(new QueuedRequest(new RequestBuilder(number, order, result)));
        return result;
    }

    @Before
    public void setUp() {
        TestSupport.installProviders();
    }

    @Test
    public void databaseHasEveryTable() {
        String[] sql = {UserController.getInstance().createTableSql(), new ContactDaoImpl().createTableSql(),
                new PhonebookTable().createTableSql(), new CallLogSyncTable().createTableSql(),
                new BlockedContactDao().getCreateTableSql(), new BlockedCallIdDao().createTableSql(),
                new SearchedContactDao().createTableSql(), new SyncedContactDao().createTableSql(),
                new HoodleDaoImpl().createTableSql(), new RecommendationDao().getCreateTableSql(),
                new BackupCallLogDao().getCreateTableSql(), new CallLogDatabase2().createTableSql()};
        for (String create : sql) {
            Matcher m = Pattern.compile("(?i)CREATE TABLE (?:IF NOT EXISTS )?(\\w+)").matcher(create);
            assertTrue(create, m.find());
            try (Cursor c = DatabaseProvider.getWritableDatabase().rawQuery(
                    "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{m.group(1)})) {
                assertTrue("table " + m.group(1), c.moveToFirst());
            }
        }
    }

    /** Order 1 (caller ID): the phonebook contact merged with the saved contact of the same number. */
    @Test
    public void lookupMergesPhonebookAndSavedContact() {
        TestSupport.addContact("Meera Joshi", "+919770000011");
        ContactModel saved = new ContactModel();
        saved.setPhoneNumber("+919770000011");
        saved.setFirstName("Meera");
        saved.setLastName("Joshi");
        saved.setEmailId(new String[]{"core.meera@example.com"});
        saved.setCity("Nagpur");
        new ContactDaoImpl().insert(saved);

        Result result = lookUp("+919770000011", 1);
        TestSupport.await("look-up", () -> result.success.get() != null);
        ContactModel merged = (ContactModel) result.success.get();
        assertTrue("phonebook part", merged.isPhoneBookContact());
        assertEquals("Meera Joshi", merged.getDisplayName());
        assertArrayEquals(new String[]{"core.meera@example.com"}, merged.getEmailId());
        assertEquals("Nagpur", merged.getCity());
    }

    /** Order 3 for a number known only to the server: GET /contactdetails gives the other user's name. */
    @Test
    public void lookupFindsAnotherRegisteredUser() {
        TestSupport.registeredUser("919770000001", "Core", "Me", "core.me@example.com");
        TestSupport.serverUser("919770000002", "Kavya", "Rao", "core.kavya@example.com", "Mysore");

        Result result = lookUp("+919770000002", 3);
        TestSupport.await("server answer", () -> result.success.get() != null || result.failure.get() != null);
        assertNull("no failure", result.failure.get());
        ContactModel other = (ContactModel) result.success.get();
        assertEquals("Kavya Rao", other.getDisplayName());
        assertEquals(Arrays.asList("core.kavya@example.com"), Arrays.asList(other.getEmailId()));
    }
}
