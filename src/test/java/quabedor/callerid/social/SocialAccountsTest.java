package quabedor.callerid.social;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.facebook.AccessToken;
import com.facebook.B;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import javax.imageio.ImageIO;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.database.SyncedContactDao;
import quabedor.callerid.services.phonebook.UploadService;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.social.SocialAccountsScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Social accounts screen: connect and unlink accounts, match friends to phonebook contacts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialAccountsTest {

    @Before
    public void setUp() {
        Fixture.setUp();
    }

    private static SocialAccountsScreen open(Intent intent) {
        return Robolectric.buildActivity(SocialAccountsScreen.class, intent).setup().get();
    }

    /** The screen as the main screen's drawer opens it, the user being registered. */
    private static SocialAccountsScreen fromMainScreen() {
        LauncherScreen launcher = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.drawer_social_accounts));
        return open(Shadows.shadowOf(main).getNextStartedActivity());
    }

    private static void synced(String contactId, String source) {
        Contact contact = new Contact();
        contact.setNickname(contactId);
        contact.setPictureUrl(source);
        contact.addPhoneNumber("+9198111000" + contactId);
        new SyncedContactDao().saveContact(contact);
    }

    private static AlertDialog latestDialog() {
        TestSupport.await("dialog", () -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void connectBothThenUnlinkFacebook() {
        com.google.android.gms.plus.e.setAccount("kiran@example.com", "g-me", "Kiran Rao", null);
        synced("98", "GOOGLE_PLUS");
        synced("99", "FACEBOOK_V2");
        SocialAccountsScreen screen = fromMainScreen();
        Button match = screen.findViewById(R.id.social_action_match_button);
        assertFalse(match.isEnabled());

        screen.findViewById(R.id.facebook_account_action).performClick();
        TestSupport.await("facebook connected", () -> KnowCallerPrefs.getString("facebook_state") != null);
        screen.findViewById(R.id.google_account_action).performClick();
        TestSupport.await("google connected", () -> KnowCallerPrefs.getString("google_state") != null);
        TestSupport.await("match enabled", match::isEnabled);

        screen.findViewById(R.id.facebook_account_status).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await("unlinked", () -> ShadowToast.showedToast(screen.getString(R.string.delink_success)));
        assertNull(KnowCallerPrefs.getString("facebook_state"));
        assertEquals("[98]", new SyncedContactDao().getAllContacts().keySet().toString());
        assertEquals("kiran@example.com", KnowCallerPrefs.getString("google_state"));
        assertTrue(match.isEnabled());
    }

    @Test
    public void fromRegistrationAsksForPhonebookUpload() {
        SocialAccountsScreen screen = open(new Intent().putExtra("IS_FROM_REGISTRATION", true));
        assertEquals(3, KnowCallerPrefs.getInt("app_state"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.social_action_skip_button).getVisibility());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrefsHelper.getBoolean("upload_reqd", false));
        Intent started;
        do {
            started = Shadows.shadowOf(App.getInstance()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(UploadService.class.getName()));
        assertEquals(1, started.getIntExtra("sync", 0));
    }

    @Test
    public void matchSetsFriendsPhotosAndSendsThemToTheServer() {
        Fixture.facebookConnected();
        SocialAccountsScreen screen = fromMainScreen();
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
        TestSupport.await("upload reported", () ->
                ShadowToast.showedToast(screen.getString(R.string.match_contact_upload_success)));
        // the server holds both matched friends' images for this user
        String[] reply = TestSupport.http("POST", "/avatars", null,
                "{\"phone_number\":\"919876543210\",\"tokens\":[],\"images\":[]}");
        assertEquals("{\"images\":2}", reply[1].trim());
        // opened again, the screen shows the friends synced before
        GridView again = open(null).findViewById(R.id.social_matched_contacts_grid);
        TestSupport.await("synced friends shown", () -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
    }

    private static int photoCount() {
        ContentResolver resolver = App.getInstance().getContentResolver();
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ? AND data15 IS NOT NULL",
                new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null)) {
            return c.getCount();
        }
    }

    /** What the social tests share: a registered user, the Facebook stand-in's account and friends. */
    static final class Fixture {
        static final String ME = "+919876543210";

        private Fixture() {
        }

        /** Registered user, phonebook providers, the stand-in's account "fb-me" with three friends: two in the phonebook. */
        static void setUp() {
            TestSupport.installProviders();
            TestSupport.registeredUser(ME, "Kiran", "Rao", "kiran@example.com");
            AccessToken.setCurrentAccessToken(null);
            B.clearFriends();
            B.setAccount("fb-me", "Kiran", "Rao", picture());
            B.addFriend("f1", "Asha Mehta", picture());
            B.addFriend("f2", "Ravi Kumar", picture());
            B.addFriend("f3", "Meera Iyer", picture());
            TestSupport.addContact("Asha Mehta", "+919811100001");
            TestSupport.addContact("Ravi Kumar", "+919811100002");
            TestSupport.addContact("Sunil Das", "+919811100003");
        }

        /** Facebook connected earlier, with the read and publish permissions a connect asks for. */
        static void facebookConnected() {
            AccessToken.setCurrentAccessToken(new AccessToken("fb-me", "fb-me",
                    new HashSet<String>(Arrays.asList("public_profile", "user_friends", "publish_actions"))));
            KnowCallerPrefs.putString("facebook_state", "fb-me");
        }

        /** A small PNG file, as a url the app can download. */
        static String picture() {
            try {
                File file = File.createTempFile("friend", ".png");
                file.deleteOnExit();
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
                return file.toURI().toString();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
