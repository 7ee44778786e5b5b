package quabedor.callerid.ui.settings;

import android.os.Bundle;

import quabedor.callerid.ui.BaseAppActivity;

/**
 * Hosts SettingsFragment.
 */
public class SettingsScreen extends BaseAppActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
			        .replace(android.R.id.content, new SettingsFragment()).commit();
		}
	}

}
