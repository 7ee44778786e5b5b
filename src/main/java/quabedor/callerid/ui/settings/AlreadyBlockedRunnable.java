/*
 * Shows the number-already-blocked toast; BlockResultCallback posts it through a main-looper
 * Handler, so it runs on the UI thread.
 */
package quabedor.callerid.ui.settings;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

class AlreadyBlockedRunnable implements Runnable {
	
	final BlockResultCallback callback;
    AlreadyBlockedRunnable(BlockResultCallback callback) {
        super();
        this.callback = callback;
    }
	@Override
	public void run() {
		AppUtils.showAppToast(
    			App.getInstance().getApplicationContext().getString(R.string.settings_number_already_blocked));
	}
}
