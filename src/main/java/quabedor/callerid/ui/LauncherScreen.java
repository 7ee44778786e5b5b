package quabedor.callerid.ui;

import android.app.Activity;
import android.os.Bundle;

import quabedor.callerid.controller.ActivityRouter;
import quabedor.callerid.database.KnowCallerPrefs;

/**
 * The program's start: routes to the screen of the stored app_state (unset = tour) and finishes.
 */
public class LauncherScreen extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ActivityRouter().navigate(this, KnowCallerPrefs.getInt("app_state"));
		finish();
	}

}
