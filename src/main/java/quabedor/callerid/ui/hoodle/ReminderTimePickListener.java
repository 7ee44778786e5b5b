package quabedor.callerid.ui.hoodle;

import java.util.Calendar;

import quabedor.callerid.model.RecommendationModel;

/**
 * Moves the reminder to the picked time of day, keeping its date, then saves it.
 */
class ReminderTimePickListener implements SecondsCallback {

    final ReminderListAdapter adapter;
    final RecommendationModel model;

    ReminderTimePickListener(ReminderListAdapter adapter, RecommendationModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onSecondsSet(int seconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(model.getCallTime());
        cal.set(Calendar.HOUR_OF_DAY, seconds / 3600);
        cal.set(Calendar.MINUTE, (seconds % 3600) / 60);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        model.setCallTime(cal.getTimeInMillis());
        model.notifyListeners();
        new Thread(new ReminderSaveTask(adapter, model)).start();
    }
}
