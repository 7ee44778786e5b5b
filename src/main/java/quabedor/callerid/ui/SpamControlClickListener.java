/*
 * Opens the spam-control choice dialog by passing each click on the row to
 * SpamSettingsFragment.showSpamControlDialog.
 */
package quabedor.callerid.ui;

import android.view.View;

class SpamControlClickListener implements View.OnClickListener {
	final SpamSettingsFragment fragment;


	SpamControlClickListener(final SpamSettingsFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(final View v) {
		fragment.showSpamControlDialog();
	}

}
