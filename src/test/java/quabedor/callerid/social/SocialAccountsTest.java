package quabedor.callerid.social;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.SyncedContactDao;
import quabedor.callerid.ui.social.SocialAccountsScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Social accounts screen: connect and unlink Facebook, match friends to phonebook contacts. */
@RunWith(RobolectricTestRunner.class)
public class SocialAccountsTest {

    @Before
    public void setUp() {
        SocialFixture.setUp();
    }

    private SocialAccountsScreen open() {
        return Robolectric.buildActivity(SocialAccountsScreen.class).setup().get();
    }

    @Test
    public void connectThenUnlinkFacebook() {
        Contact synced = new Contact();
        synced.setNickname("99");
        synced.setPictureUrl("FACEBOOK_V2");
        synced.addPhoneNumber("+919811100009");
        new SyncedContactDao().saveContact(synced);
        SocialAccountsScreen screen = open();
        Button match = screen.findViewById(R.id.social_action_match_button);
        assertFalse(match.isEnabled());

        screen.findViewById(R.id.facebook_account_action).performClick();
        TestSupport.await("facebook connected", () -> match.isEnabled());
        assertEquals("fb-me", KnowCallerPrefs.getString("facebook_state"));

        screen.findViewById(R.id.facebook_account_status).performClick();
        TestSupport.await("unlink dialog", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await("unlinked", () -> !match.isEnabled());
        assertNull(KnowCallerPrefs.getString("facebook_state"));
        assertTrue(new SyncedContactDao().getAllContacts().isEmpty());
        assertEquals(screen.getString(R.string.delink_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchSetsFriendsPhotosAndSendsThemToTheServer() {
        SocialFixture.facebookConnected();
        SocialAccountsScreen screen = open();
        screen.findViewById(R.id.social_action_match_button).performClick();

        TestSupport.await("matched friends synced", () -> new SyncedContactDao().getAllContacts().size() == 2);
        GridView grid = screen.findViewById(R.id.social_matched_contacts_grid);
        TestSupport.await("grid filled", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        Map<String, Contact> synced = new SyncedContactDao().getAllContacts();
        for (Contact contact : synced.values()) {
            assertEquals("FACEBOOK_V2", contact.getPictureUrl());
        }
        assertEquals(2, photoCount());
        assertTrue(KnowCallerPrefs.getBoolean("sync_state"));
        // the server holds both matched friends' images for this user
        String[] reply = TestSupport.http("POST", "/avatars", null,
                "{\"phone_number\":\"919876543210\",\"tokens\":[],\"images\":[]}");
        assertEquals("{\"images\":2}", reply[1].trim());
    }

    private static int photoCount() {
        ContentResolver resolver = App.getInstance().getContentResolver();
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ? AND data15 IS NOT NULL",
                new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null)) {
            return c.getCount();
        }
    }
}
