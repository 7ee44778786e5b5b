package quabedor.callerid.ui.hoodle;

import android.database.DataSetObserver;

/**
 * Lays the reminders card's rows out again when its adapter changes.
 */
class ReminderRowsObserver extends DataSetObserver {

    final RemindersCardView card;

    ReminderRowsObserver(RemindersCardView card) {
        this.card = card;
    }

    @Override
    public void onChanged() {
        card.showRows();
    }
}
