package quabedor.callerid.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quabedor.callerid.TestSupport;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.ContactModel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the look-ups rest on: merging, the spam level, a 404, and the server's counts and paging. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void mergeTakesOnlyTheOthersNonEmptyFields() {
        ContactModel mine = new ContactModel();
        mine.setFirstName("Old");
        mine.setCity("Pune");
        mine.setEmailId(new String[]{"old@example.com"});
        ContactModel other = new ContactModel();
        other.setFirstName("New");
        other.setCity("");
        other.setEmailId(new String[0]);
        mine.mergeContact(other);
        mine.mergeContact(null);
        assertEquals("New", mine.getFirstName());
        assertEquals("Pune", mine.getCity());
        assertArrayEquals(new String[]{"old@example.com"}, mine.getEmailId());
    }

    @Test
    public void spammerIsJudgedAgainstTheChosenSpamLevel() {
        ContactModel contact = new ContactModel();
        contact.setSpamScore(0.5f);
        assertTrue(contact.isSpammer());
        PrefsHelper.putFloat("sp_key_spam_score", 0.9f);
        assertFalse(contact.isSpammer());
        PrefsHelper.putFloat("sp_key_spam_score", 0.1f);
        assertTrue(contact.isSpammer());
        contact.setSpamScore(0f);
        assertFalse(contact.isSpammer());
    }

    @Test
    public void unknownNumberReachesOnFailure() {
        TestSupport.installProviders();
        TestSupport.registeredUser("919770000021", "Core", "Rules", "core.rules@example.com");
        LookupTest.Result result = LookupTest.lookUp("+919770000029", 3);
        TestSupport.await("404", () -> result.failure.get() != null);
        assertNull(result.success.get());
        assertNull(result.failure.get()[0]);
    }
}
