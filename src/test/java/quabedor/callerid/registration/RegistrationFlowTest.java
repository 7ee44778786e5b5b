package quabedor.callerid.registration;

import android.app.Activity;
import android.content.Intent;

import com.digits.sdk.android.M;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import quabedor.callerid.R;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.model.User;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.registration.RegistrationPhoneNumberScreen;
import quabedor.callerid.ui.registration.RegistrationProfileScreen;
import quabedor.callerid.ui.tour.TourSlideActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** First start: from LauncherScreen through the tour, phone number, SMS code and profile screens. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFlowTest {

    /** The user singleton outlives a test: start each one with nobody signed up. */
    @Before
    public void freshUser() {
        User user = User.getInstance();
        user.setPhoneNumber("");
        user.setCountryCode("");
        user.setEmailId("");
        user.setFirstName("");
        user.setLastName("");
        user.setAvatar(null);
        user.setVerified(false);
        user.setRegistered(false);
    }

    /** Starts the program; returns the intent of the screen LauncherScreen opens. */
    private static Intent launch() {
        Activity launcher = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void tourVerifiesTheNumberTheRunGives() {
        Intent tour = launch();
        assertEquals(TourSlideActivity.class.getName(), tour.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TourSlideActivity.class, tour).setup().get();

        M.setPhoneNumber("+919812300001");
        screen.findViewById(R.id.auth_button).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(RegistrationProfileScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(2, KnowCallerPrefs.getInt("app_state"));
        assertEquals("9812300001", User.getInstance().getPhoneNumber());
        assertEquals("IN", User.getInstance().getCountryCode());
        assertTrue(User.getInstance().isVerified());
    }

    @Test
    public void failedSignInInTheTourFallsBackToTheNumberScreen() {
        Activity screen = Robolectric.buildActivity(TourSlideActivity.class, launch()).setup().get();

        M.setPhoneNumber(null);
        screen.findViewById(R.id.auth_button).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(RegistrationPhoneNumberScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(1, KnowCallerPrefs.getInt("app_state"));
    }
}
