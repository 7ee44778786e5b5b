package quabedor.callerid;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.tour.TourSlideActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The program's start: App from the manifest, LauncherScreen routing by the stored app_state. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private Intent launch() {
        LauncherScreen launcher = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        assertTrue(launcher.isFinishing());
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensTheTour() {
        assertEquals("http://127.0.0.1:8089", App.getInstance().getBaseUrl());
        Intent next = launch();
        assertEquals(TourSlideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("first_wizard_tour", false));
    }

    @Test
    public void registeredUserLandsOnTheMainScreen() {
        KnowCallerPrefs.putInt("app_state", 3);
        Intent next = launch();
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("upload_reqd", false));
    }
}
