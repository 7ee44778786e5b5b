/*
 * Click listener for a card's second share option; every click calls shareCard with index 2 on the
 * card.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;

class SecondOptionClickListener implements View.OnClickListener {

    final BaseCardView cardView;

    SecondOptionClickListener(BaseCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        cardView.shareCard(2);
    }
}
