package quabedor.callerid.social;

import android.view.View;
import android.widget.EditText;

import com.facebook.B;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.model.User;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.registration.RegistrationProfileScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Profile set-up: the Facebook button imports the account's name and photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFacebookImportTest {

    @Test
    public void facebookButtonImportsNameAndPhoto() {
        SocialAccountsTest.Fixture.setUp();
        B.setAccount("fb-asha", "Asha", "Verma", SocialAccountsTest.Fixture.picture());
        User.getInstance().setFirstName("");
        User.getInstance().setLastName("");
        User.getInstance().setAvatar(null);
        KnowCallerPrefs.putInt("app_state", 2);
        LauncherScreen launcher = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        RegistrationProfileScreen screen = Robolectric.buildActivity(RegistrationProfileScreen.class,
                org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.authButton).performClick();
        TestSupport.await("profile imported", () -> KnowCallerPrefs.getBoolean("user_sync_facebook"));
        assertEquals("Asha", User.getInstance().getFirstName());
        assertEquals("Verma", User.getInstance().getLastName());
        assertNotNull(User.getInstance().getAvatar());
        assertEquals("Asha", ((EditText) screen.findViewById(R.id.first_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.fb_layout).getVisibility());
    }
}
