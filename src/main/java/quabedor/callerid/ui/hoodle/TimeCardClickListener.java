/*
 * On a click on the card, opens a time picker preset to the card's current nirvana time in
 * seconds. The chosen value returns through TimePickedListener, which passes it to the card's
 * setNirvanaGoal.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;

import quabedor.callerid.R;

class TimeCardClickListener implements View.OnClickListener {
    final NirvanaTimeCardView card;

    TimeCardClickListener(NirvanaTimeCardView card) {
        this.card = card;
    }

    @Override public void onClick(View view) {
        int seconds = card.toSeconds(card.dataModel.getNirvanaTime());
        String title = card.getResources().getString(R.string.select_challenge_time);
        card.showTimePicker(seconds, title, new TimePickedListener(this));
    }
}
