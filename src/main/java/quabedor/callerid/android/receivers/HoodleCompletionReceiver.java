/*
 * Handles the local broadcast sent when the hoodle service completes. It first unregisters the
 * service's completion receiver, then reads sp_hoodle_notification (default 1). Setting 3 skips
 * notifying. Any other setting maps to an interval through the alarm service, and a HoodleNotifier
 * runs only once that interval has passed since the stored notification time.
 */
package quabedor.callerid.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import quabedor.callerid.App;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.hoodle.HoodleNotifier;
import quabedor.callerid.log.Logger;

class HoodleCompletionReceiver extends BroadcastReceiver {
	final HoodleAlarmService service;

	HoodleCompletionReceiver(HoodleAlarmService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && "quabedor.callerid.action.hoodleservicecompleted".equals(intent.getAction())) {
			// Each registration handles one completion broadcast, so a later run must register the
			// receiver again.
			LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).unregisterReceiver(service.completionReceiver);

			final int defaultSetting = 1;
			final int selctedNotificationSetting = PrefsHelper.getInt("sp_hoodle_notification", defaultSetting);
			Logger.logWithTag(HoodleAlarmService.TAG, "onReceive::selctedNotificationSetting:" + selctedNotificationSetting);


			if (selctedNotificationSetting != 3) {
				long interval = service.intervalForSetting(selctedNotificationSetting);
				final long lastNotificationShownTime = PrefsHelper.getLong("hoodle_notification_time");
				// Elapsed time must strictly exceed the interval. For example, with an interval of
				// 1000 and a stored time of 5000, a current time of 6001 notifies and 6000 does
				// not.
				if (System.currentTimeMillis() - lastNotificationShownTime > interval) {
					//Save current time in shared preference
					PrefsHelper.putLong("hoodle_notification_time", System.currentTimeMillis());

					// Only setting 1 asks the service to advance the default setting, and it does
					// so before the notifier runs.
					if (1 == selctedNotificationSetting) {
						service.advanceDefaultNotificationSetting();
					}
					executeNotifier();
				}
			}
		}
	}

	private void executeNotifier() {
		HoodleNotifier notifier = new HoodleNotifier();
		notifier.execute();
	}
}
