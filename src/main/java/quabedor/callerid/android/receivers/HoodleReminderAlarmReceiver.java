package quabedor.callerid.android.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import quabedor.callerid.App;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.notification.HoodleReminderNotification;

/*****
 * Alarm of one call reminder: it fires at the reminder's time of day on the next day the reminder
 * is on for, shows HoodleReminderNotification and sets itself for the next such day.
 * Days are indexed 0 Sunday to 6 Saturday, as in the reminder rows.
 */
public class HoodleReminderAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = HoodleReminderAlarmReceiver.class.getSimpleName();
    private static final String ACTION_SHOW_REMINDER = "quabedor.callerid.action.show_hoodle_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(TAG + " --- On Receive ----");
        if (intent != null && ACTION_SHOW_REMINDER.equals(intent.getAction())) {
            int reminderId = intent.getIntExtra("reminder_id", 0);
            RecommendationModel model = new RecommendationDao().getById(String.valueOf(reminderId));
            if (model != null && model.isEnabled()) {
                HoodleReminderNotification notification = new HoodleReminderNotification();
                notification.setRecommendation(model);
                notification.execute();
                schedule(model);
            }
        }
    }

    // Sets (or replaces) the alarm of a stored reminder; a reminder that is off, or on for no day,
    // has its alarm removed.
    public static void schedule(RecommendationModel model) {
        long next = nextTime(model, System.currentTimeMillis());
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = pendingIntent(model);
        if (next > 0) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, next, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public static void cancel(RecommendationModel model) {
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = pendingIntent(model);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    // One PendingIntent per reminder: the reminder id is the request code.
    private static PendingIntent pendingIntent(RecommendationModel model) {
        Context context = App.getInstance().getApplicationContext();
        Intent intent = new Intent(context, HoodleReminderAlarmReceiver.class);
        intent.setAction(ACTION_SHOW_REMINDER);
        intent.putExtra("reminder_id", model.getRecommendationId());
        return PendingIntent.getBroadcast(context, model.getRecommendationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // First time after now at the reminder's hour and minute on a day it is on for; 0 if none.
    static long nextTime(RecommendationModel model, long now) {
        if (!model.isEnabled()) {
            return 0;
        }
        boolean[] days = model.getReminderDays();
        Calendar callTime = Calendar.getInstance();
        callTime.setTimeInMillis(model.getCallTime());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, callTime.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, callTime.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= now) {
            next.add(Calendar.DATE, 1);
        }
        for (int i = 0; i < 7; i++) {
            if (days[next.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]) {
                return next.getTimeInMillis();
            }
            next.add(Calendar.DATE, 1);
        }
        return 0;
    }
}
