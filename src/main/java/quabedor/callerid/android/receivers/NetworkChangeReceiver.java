/*
 * On connectivity-change broadcasts, and only when the stored app_state is 3, refreshes the
 * roaming notification. It also asks PendingRequestController to process queued requests when the
 * network is connected and the queue is not empty. The roaming logic keeps
 * sp_roaming_notification_shown in step with what was displayed, so the notification is raised
 * once when roaming starts and is updated or cancelled when roaming ends.
 */
package quabedor.callerid.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.log.Logger;
import quabedor.callerid.notification.BaseNotification;
import quabedor.callerid.notification.NotificationFactory;
import quabedor.callerid.notification.UnknownCallsToggle;
import quabedor.callerid.request.PendingRequestController;
import quabedor.callerid.util.AppUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final int appState = KnowCallerPrefs.getInt("app_state");

		// appState is tested first, so the action string is compared only in that state.
		if ((appState == 3)
				&& intent.getAction().equalsIgnoreCase(
						"android.net.conn.CONNECTIVITY_CHANGE")) {

			updateRoamingNotification(context);

			if (AppUtils.isNetworkConnected()) {
				if (!PendingRequestController.getInstance().isEmpty()) {
					Logger.debug("NetworkChangeReceiver :  onReceive network up");
					PendingRequestController.getInstance().processPending();
				}
			}
		}
	}



	private void updateRoamingNotification(final Context context) {
		BaseNotification notification = null;
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isNotificationShown = PrefsHelper.getBoolean("sp_roaming_notification_shown");

		// While roaming, the notification (factory type 2, cast to UnknownCallsToggle) is shown
		// only if unknown-call blocking is off and it has not been shown yet. The flag is set
		// before execute, so later broadcasts during the same roaming period do nothing.
		if (telephonyManager.isNetworkRoaming()) {
			if (!PrefsHelper.getBoolean("sp_settings_block_unknown_calls")
					&& !isNotificationShown) {
				PrefsHelper.putBoolean("sp_roaming_notification_shown", true);
				notification = new NotificationFactory()
						.create((byte) 2);
				((UnknownCallsToggle) notification).setRoaming(true);
				notification.execute();
			}
		} else {
			// When not roaming, the notification is re-shown with roaming false if blocking is on
			// and it had been shown, and it is cancelled if it had been shown without blocking.
			// Either way the flag is cleared, so the next roaming start shows it again.
			if (PrefsHelper.getBoolean("sp_settings_block_unknown_calls")
					&& isNotificationShown) {
				notification = new NotificationFactory()
						.create((byte) 2);
				((UnknownCallsToggle) notification).setRoaming(false);
				notification.execute();
			} else if (isNotificationShown) {
				new NotificationFactory().create(
						(byte) 2).cancel();
			}
			PrefsHelper.putBoolean("sp_roaming_notification_shown", false);
		}
	}
}
