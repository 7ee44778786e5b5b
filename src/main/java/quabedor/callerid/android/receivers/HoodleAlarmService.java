package quabedor.callerid.android.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import quabedor.callerid.App;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.hoodle.HoodleCallLogAnalyzerService;
import quabedor.callerid.log.Logger;

/*****
 * Alarm receiver of the hoodle: each tick sends the active-user stat, runs the call log analysis
 * and, once it completes (HoodleCompletionReceiver), shows the hoodle notification as often as
 * "sp_hoodle_notification" allows (1 automatic, 4 every day, 2 every week, 3 never).
 */
public class HoodleAlarmService extends BroadcastReceiver {
    static final String TAG = HoodleAlarmService.class.getSimpleName();
    static final String ACTION_SHOW_HOODLE_NOTIFICATION = "quabedor.callerid.action.show_hoodle_notification";

    final BroadcastReceiver completionReceiver = new HoodleCompletionReceiver(this);

    // The alarm ticks once a day so the "every day" setting can be met; the analysis itself
    // works on weeks. The intent must stay equal to the one App checks with FLAG_NO_CREATE.
    public void registerHoodleWeeklyNotification() {
        Context context = App.getInstance().getApplicationContext();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_SHOW_HOODLE_NOTIFICATION), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(TAG + " --- On Receive ----");
        if (intent != null && ACTION_SHOW_HOODLE_NOTIFICATION.equals(intent.getAction())) {
            Context appContext = App.getInstance().getApplicationContext();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("DEVICE_ID", App.getInstance().getTelephonyDeviceId());
            RequestController.getInstance().sendStat(new StatLogListener(this), params, 2);

            LocalBroadcastManager.getInstance(appContext).registerReceiver(completionReceiver, new IntentFilter("quabedor.callerid.action.hoodleservicecompleted"));
            Intent analyzer = new Intent(appContext, HoodleCallLogAnalyzerService.class);
            analyzer.putExtra("end_time", System.currentTimeMillis());
            appContext.startService(analyzer);
        }
    }

    // Least time between two hoodle notifications for a setting. An hour is taken off so a daily
    // alarm that fires a little early still counts as a new day.
    long intervalForSetting(int setting) {
        int days;
        switch (setting) {
            case 4:
                days = 1;
                break;
            case 2:
                days = 7;
                break;
            default:
                // Automatic: every day at first, then every 3 days, then every week.
                int step = PrefsHelper.getInt("sp_key_hoodle_notification_default", 0);
                days = step <= 0 ? 1 : (step == 1 ? 3 : 7);
                break;
        }
        return days * AlarmManager.INTERVAL_DAY - AlarmManager.INTERVAL_HOUR;
    }

    // Moves the automatic setting one step towards fewer notifications; choosing "Automatic"
    // again in settings removes the step.
    void advanceDefaultNotificationSetting() {
        int step = PrefsHelper.getInt("sp_key_hoodle_notification_default", 0);
        if (step < 2) {
            PrefsHelper.putInt("sp_key_hoodle_notification_default", step + 1);
        }
    }
}
