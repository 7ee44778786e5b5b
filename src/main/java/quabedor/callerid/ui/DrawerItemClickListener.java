/*
 * Drawer click handler that closes all drawers of AppMainActivity and then opens the
 * registration-profile screen with the extra launch_type set to 1.
 */
package quabedor.callerid.ui;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.util.Intents;

class DrawerItemClickListener implements View.OnClickListener {
	final AppMainActivity activity;


	DrawerItemClickListener(final AppMainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(final View view) {
		activity.drawerLayout.closeDrawers();
		final Intent registrationIntent = Intents
				.registrationProfileIntent(activity);
		registrationIntent.putExtra("launch_type", 1);
		activity.startActivity(registrationIntent);
	}

}
