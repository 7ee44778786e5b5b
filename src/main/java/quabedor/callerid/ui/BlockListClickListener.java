/*
 * Click handler for the block-list row of SpamSettingsFragment that opens the screen built by
 * Intents.blockListIntent.
 */
package quabedor.callerid.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import quabedor.callerid.util.Intents;

class BlockListClickListener implements View.OnClickListener {
	final SpamSettingsFragment fragment;


	BlockListClickListener(final SpamSettingsFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(final View v) {
		final Activity activity = fragment.getActivity();
		// The fragment may be detached, giving a null activity, or its activity may be closing.
		// Starting an activity is skipped then, so the click does nothing.
		if (null != activity && !activity.isFinishing()) {
			final Intent blockListIntent = Intents.blockListIntent(activity);
			fragment.startActivity(blockListIntent);
		}
	}

}
