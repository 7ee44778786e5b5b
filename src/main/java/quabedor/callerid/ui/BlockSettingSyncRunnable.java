/*
 * Reads the stored sp_settings_block_unknown_calls flag and sets the switch of the receiver's
 * fragment to it, so the UI matches the preference.
 */
package quabedor.callerid.ui;

import quabedor.callerid.database.PrefsHelper;

class BlockSettingSyncRunnable implements Runnable {
	final BlockSettingReceiver receiver;


	BlockSettingSyncRunnable(final BlockSettingReceiver receiver) {
		this.receiver = receiver;
	}


	@Override
	public void run() {
		final boolean isBlockingUnknownCalls = PrefsHelper.getBoolean(
		        "sp_settings_block_unknown_calls");
		// If the state changes, setChecked triggers BlockUnknownCheckListener, which stores the
		// same value again.
		receiver.fragment.blockUnknownSwitch
		        .setChecked(isBlockingUnknownCalls);
	}

}
