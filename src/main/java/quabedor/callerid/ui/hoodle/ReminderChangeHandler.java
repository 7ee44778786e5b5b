package quabedor.callerid.ui.hoodle;

import quabedor.callerid.model.RecommendationModel;

/**
 * Redraws the list when one of its reminders changes.
 */
class ReminderChangeHandler implements RecommendationModel.ReminderChangeListener {

    final ReminderListAdapter adapter;

    ReminderChangeHandler(ReminderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReminderChanged(RecommendationModel recommendation) {
        adapter.refresh();
    }
}
