/*
 * Converts a time picked in a TimePickerDialog into seconds since midnight and passes it to the
 * SecondsCallback.
 */
package quabedor.callerid.ui.hoodle;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

    final BaseCardView cardView;

    final SecondsCallback callback;

    TimePickerListener(BaseCardView cardView, SecondsCallback callback) {
        this.cardView = cardView;
        this.callback = callback;
    }

    // For pickers that no card owns (the reminder rows).
    TimePickerListener(SecondsCallback callback) {
        this(null, callback);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Example: 14:30 gives 14*3600 + 30*60 = 52200 seconds.
        int seconds = (hourOfDay * 60 * 60) + (minute * 60);
        callback.onSecondsSet(seconds);
    }
}
