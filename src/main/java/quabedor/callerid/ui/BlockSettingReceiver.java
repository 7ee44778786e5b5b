package quabedor.callerid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told of block-unknown changes made elsewhere (update_block_unknown_setting); puts the stored flag
 * into the fragment's switch.
 */
class BlockSettingReceiver extends BroadcastReceiver {
	final SpamSettingsFragment fragment;

	BlockSettingReceiver(final SpamSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		fragment.getActivity().runOnUiThread(new BlockSettingSyncRunnable(this));
	}

}
