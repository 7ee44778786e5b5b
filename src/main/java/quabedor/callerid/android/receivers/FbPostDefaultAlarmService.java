package quabedor.callerid.android.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quabedor.callerid.App;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.log.Logger;
import quabedor.callerid.social.SocialPostMechanism;

/**
 * Alarm for the default Facebook post: schedules and cancels the daily alarm, and on the alarm's
 * broadcast sends the default post (type 9, or 10 when 9 was the last one sent).
 */
public class FbPostDefaultAlarmService extends BroadcastReceiver {
	static final String TAG = "FbPostDefaultAlarmService";
	static final String ACTION_SHOW_DEFAULT_FB_POST = "quabedor.callerid.action.show_deafult_fb_post";

	public void scheduleDefaultPost() {
		Context context = App.getInstance().getApplicationContext();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long interval = AlarmManager.INTERVAL_DAY;
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent(context));
		Logger.logWithTag(TAG, "scheduleDefaultPost");
	}

	public void cancelDefaultPost() {
		Context context = App.getInstance().getApplicationContext();
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_SHOW_DEFAULT_FB_POST), PendingIntent.FLAG_NO_CREATE);
		if (pendingIntent != null) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			pendingIntent.cancel();
		}
		Logger.logWithTag(TAG, "cancelDefaultPost");
	}

	private PendingIntent pendingIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(ACTION_SHOW_DEFAULT_FB_POST), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ACTION_SHOW_DEFAULT_FB_POST.equals(intent.getAction())) {
			byte postType = (PrefsHelper.getInt("last_default_fb_post_type", -1) == 9) ? (byte) 10 : (byte) 9;
			Logger.logWithTag(TAG, "onReceive::postType:" + postType);
			new SocialPostMechanism(context).sendPostIfAllowed(postType);
		}
	}
}
