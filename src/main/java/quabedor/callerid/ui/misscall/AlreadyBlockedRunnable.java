/*
 * Shows a toast saying the number is already blocked. BlockCallback posts it to the main looper
 * when a block request returns no model.
 */
package quabedor.callerid.ui.misscall;

import android.content.Context;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

class AlreadyBlockedRunnable implements Runnable {

	final BlockCallback owner;

	AlreadyBlockedRunnable(BlockCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		Context context = App.getInstance().getApplicationContext();
		AppUtils.showAppToast(context.getString(R.string.settings_number_already_blocked));
	}
}
