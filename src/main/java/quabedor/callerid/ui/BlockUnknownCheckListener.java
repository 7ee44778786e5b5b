/*
 * Persists the block-unknown-calls switch by writing each checked-state change to the
 * sp_settings_block_unknown_calls preference, which BlockSettingSyncRunnable and
 * SpamSettingsFragment read back.
 */
package quabedor.callerid.ui;

import android.widget.CompoundButton;

import quabedor.callerid.database.PrefsHelper;

class BlockUnknownCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SpamSettingsFragment fragment;


	BlockUnknownCheckListener(final SpamSettingsFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		PrefsHelper.putBoolean("sp_settings_block_unknown_calls", Boolean.valueOf(isChecked));
	}

}
