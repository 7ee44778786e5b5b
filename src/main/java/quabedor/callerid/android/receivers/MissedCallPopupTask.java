/*
 * Main-thread task that starts MissedCallPopupActivity with the extras prepared by
 * LaunchPopupReceiver. It uses the application context, so the new-task flag is required.
 */
package quabedor.callerid.android.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import quabedor.callerid.App;
import quabedor.callerid.ui.misscall.MissedCallPopupActivity;

class MissedCallPopupTask implements Runnable {
	final LaunchPopupReceiver receiver;
	final Bundle extras;

	MissedCallPopupTask(LaunchPopupReceiver receiver, Bundle extras) {
		this.receiver = receiver;
		this.extras = extras;
	}
	
	@Override
	public void run() {
		Context context = App.getInstance().getApplicationContext();
		Intent intent = new Intent(context, MissedCallPopupActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(extras);
		context.startActivity(intent);

	}

}
