package quabedor.callerid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.ReplacementServer;

/**
 * The start command (README): the replacement server on loopback, then Robolectric as the host:
 * App from the manifest, LauncherScreen started, and the activity it opens shown as text.
 * No test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        ReplacementServer server = ReplacementServer.start(8089);
        try {
            new JUnitCore().run(Request.method(Start.class, "run"));
        } finally {
            server.stop();
        }
        System.exit(0);
    }

    @Test
    public void run() {
        Activity launcher = Robolectric.buildActivity(quabedor.callerid.ui.LauncherScreen.class).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("LauncherScreen opened no activity");
            return;
        }
        Activity shown = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Opened: " + shown.getClass().getName());
        printTexts(shown.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
