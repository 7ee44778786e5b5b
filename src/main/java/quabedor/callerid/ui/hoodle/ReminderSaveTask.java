package quabedor.callerid.ui.hoodle;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import quabedor.callerid.App;
import quabedor.callerid.android.receivers.HoodleReminderAlarmReceiver;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.model.RecommendationModel;

/**
 * Stores a change made in a reminder row, sets its alarm again and tells the open lists.
 * A reminder not stored yet (the one in the add dialog) is stored by ReminderScreen.addReminder
 * when the dialog is confirmed, so it is left alone here.
 */
class ReminderSaveTask implements Runnable {

    final ReminderListAdapter adapter;
    final RecommendationModel model;

    ReminderSaveTask(ReminderListAdapter adapter, RecommendationModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void run() {
        if (model.getRecommendationId() <= 0) {
            return;
        }
        new RecommendationDao().updateRecommendation(model);
        HoodleReminderAlarmReceiver.schedule(model);
        Intent intent = new Intent("quabedor.callerid.action.refreshreminderlist");
        intent.putExtra("reminder_change_type", 2);
        LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
}
