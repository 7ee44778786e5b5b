/*
 * Compares TopContactModel objects by duration; the raw Comparator casts both arguments, so
 * objects of any other type throw ClassCastException.
 */
package quabedor.callerid.ui.hoodle;

import java.util.Comparator;

import quabedor.callerid.model.TopContactModel;

class TopContactDurationComparator implements Comparator {

    final BaseCardView cardView;

    TopContactDurationComparator(BaseCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareDuration((TopContactModel) first, (TopContactModel) second);
    }

    // Sorts by duration, longest first
    public int compareDuration(TopContactModel a, TopContactModel b) {
        // Returns 1 when b is longer, so b sorts first: a=30 and b=50 gives 1, equal durations
        // give 0, and a longer a gives -1.
        return b.getDuration() >= a.getDuration() ? b.getDuration() != a.getDuration() ? 1 : 0 : -1;
    }
}
