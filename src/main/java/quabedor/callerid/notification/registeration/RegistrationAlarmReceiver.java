/*
 * Drives a daily registration reminder for users who have not registered. scheduleIfUnregistered
 * arms a repeating wakeup alarm that broadcasts a fixed action back to this receiver. On each
 * broadcast, onReceive shows the next reminder through RegistrationNotificationTask, or cancels
 * the alarm once the user is registered. A timestamp in preferences keeps reminders at most one
 * per day. scheduleAlarm and cancelAlarm must build the same PendingIntent, with the same class,
 * action and request code 0, so that AlarmManager can match them.
 */
package quabedor.callerid.notification.registeration;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.database.PrefsHelper;

/*****
 * Class to handle User registration notifcition to user
 * reciver will initiated with from alarm manager
 */
public class RegistrationAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = RegistrationAlarmReceiver.class.getSimpleName();

    //Set Alarm if user is Unregistered
    public void scheduleIfUnregistered() {
        // Registered users never get an alarm from this method.
        if (!User.getInstance().isRegistered()) {
            scheduleAlarm();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(TAG + " --- On Receive ----");
        //Allow Notification only for Unregistered Users
        if (!User.getInstance().isRegistered() && intent != null && "quabedor.callerid.action.app_registration_notification".equals(intent.getAction())) {
            // Reached only for unregistered users and only for the action this class puts on its
            // own alarm intent. Other broadcasts are ignored.
            notifyIfDue();
        }
//        If User Regsitered Then Cancel Notification.
        if (User.getInstance().isRegistered()) {
            //Cancel This Notification
            cancelAlarm();
        }
    }

    //Notify Unregistered Users with Registeration Notification
    public void notifyIfDue() {
        // Example: if the stored time is 23 hours ago, the difference is below INTERVAL_DAY
        // (86,400,000 ms) and nothing is shown. At 25 hours the time is updated and the task runs.
        long lastTime = PrefsHelper.getLong("last_registration_notification_time");

        //24Hr Delay (24*60*60*1000)
        if ((System.currentTimeMillis() - lastTime) > AlarmManager.INTERVAL_DAY) {
            // Stored before the task runs, so a failure while building or showing still counts as
            // the day's reminder.
            PrefsHelper.putSharedPrefsLong("last_registration_notification_time", System.currentTimeMillis());

            RegistrationNotificationTask registrationNotificationTask = new RegistrationNotificationTask();
            registrationNotificationTask.execute();
        }
    }

    private void scheduleAlarm() {
        Intent alarmIntent = new Intent(App.getInstance().getApplicationContext(), RegistrationAlarmReceiver.class);
        alarmIntent.setAction("quabedor.callerid.action.app_registration_notification");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // First fires one day from now, then once a day. RTC_WAKEUP wakes the device. Calling
        // again with an equal PendingIntent replaces the existing alarm instead of adding a second
        // one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    // Cancel this pending alarm.
    private void cancelAlarm() {
        try {
            Intent alarmIntent = new Intent(App.getInstance().getApplicationContext(), RegistrationAlarmReceiver.class);
            alarmIntent.setAction("quabedor.callerid.action.app_registration_notification");

            // FLAG_UPDATE_CURRENT returns the existing matching PendingIntent or makes a new one,
            // so this one matches the intent that scheduleAlarm registered.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Both the alarm and the PendingIntent itself are cancelled.
            pendingIntent.cancel();
        } catch (Exception e) {
            // Failures are only printed, so onReceive still returns normally.
            e.printStackTrace();
        }
    }

}
