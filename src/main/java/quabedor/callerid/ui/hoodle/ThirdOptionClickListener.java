/*
 * Click listener for a card's third share option; every click calls shareCard with index 3 on the
 * card.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;

class ThirdOptionClickListener implements View.OnClickListener {

    final BaseCardView cardView;

    ThirdOptionClickListener(BaseCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        cardView.shareCard(3);
    }
}
