/*
 * Click listener for a card's first share option; every click calls shareCard with index 1 on the
 * card.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;

class FirstOptionClickListener implements View.OnClickListener {

    final BaseCardView cardView;

    FirstOptionClickListener(BaseCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        cardView.shareCard(1);
    }
}
