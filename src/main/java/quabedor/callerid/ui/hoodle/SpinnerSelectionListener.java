/*
 * When a spinner item is picked, binds the hoodle at that position in BaseCardView's shared static
 * list to the card.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final BaseCardView cardView;

    SpinnerSelectionListener(BaseCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A null list, or a position past its end such as 3 with two entries, is ignored.
        if (BaseCardView.hoodles != null && BaseCardView.hoodles.size() > position) {
            cardView.bindData(BaseCardView.hoodles.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
