package quabedor.callerid.ui.hoodle;

import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.ToggleButton;

/**
 * The row switch turns the reminder on or off; a day button turns that day on or off.
 */
class ReminderCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ReminderListAdapter adapter;

    ReminderCheckedListener(ReminderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button instanceof Switch) {
            adapter.onEnabledChanged((Switch) button, isChecked);
        } else if (button instanceof ToggleButton) {
            ToggleButton day = (ToggleButton) button;
            adapter.setDayChecked(day, isChecked);
            adapter.onDayToggled(day, isChecked);
        }
    }
}
