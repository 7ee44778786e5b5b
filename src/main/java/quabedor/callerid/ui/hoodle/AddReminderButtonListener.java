package quabedor.callerid.ui.hoodle;

import android.view.View;

/**
 * Forwards taps on the floating add button to the reminder screen.
 */
class AddReminderButtonListener implements View.OnClickListener {

    final ReminderScreen screen;

    AddReminderButtonListener(ReminderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showAddOptions();
    }
}
