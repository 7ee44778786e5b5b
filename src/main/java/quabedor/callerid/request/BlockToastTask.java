package quabedor.callerid.request;

import android.content.Context;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

/**
 * Runs on the main thread and shows the blocked or unblocked toast. It uses the application
 * context, not the request.
 */
class BlockToastTask implements Runnable {
	final BlockContactRequest outer;
	final boolean isBlocked;
	
	BlockToastTask(BlockContactRequest outer, boolean isBlocked){
		this.outer=outer;
		this.isBlocked=isBlocked;
	}
	
	@Override
	public void run() {
		Context context = App.getInstance().getApplicationContext();
		if (isBlocked) {
			AppUtils.showAppToast(context.getString(R.string.toast_contact_is_blocked));
		} else {
			AppUtils.showAppToast(context.getString(R.string.toast_contact_is_unblocked));
		}
	}
}
