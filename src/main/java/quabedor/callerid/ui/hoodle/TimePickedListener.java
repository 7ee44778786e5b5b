/*
 * Receives the seconds chosen in the card's time picker and sets them as the card's nirvana goal.
 */
package quabedor.callerid.ui.hoodle;

class TimePickedListener implements SecondsCallback {
    final TimeCardClickListener parent;

    TimePickedListener(TimeCardClickListener parent) {
        this.parent = parent;
    }

    @Override public void onSecondsSet(int seconds) {
        parent.card.setNirvanaGoal(seconds);
    }
}
