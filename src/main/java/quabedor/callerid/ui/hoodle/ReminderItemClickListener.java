package quabedor.callerid.ui.hoodle;

import android.view.View;

import quabedor.callerid.R;

/**
 * A tap on the time opens the time picker; a tap on the row shows or hides its days.
 */
class ReminderItemClickListener implements View.OnClickListener {

    final ReminderListAdapter adapter;

    ReminderItemClickListener(ReminderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reminder_time) {
            adapter.openTimePicker(view);
        } else {
            adapter.toggleExpanded(view);
        }
    }
}
