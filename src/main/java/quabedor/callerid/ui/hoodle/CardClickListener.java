/*
 * On a card click, reports the card's hoodle type through its byte callback if the card allows
 * dismissing that type; otherwise it shows the card's cannot-dismiss message for that type.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;

class CardClickListener implements View.OnClickListener {

    final BaseCardView cardView;

    CardClickListener(BaseCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        if (cardView.canDismiss(cardView.getHoodleType())) {
            cardView.callback.onByteSelected(cardView.getHoodleType());
        } else {
            cardView.showCannotDismiss(cardView.getHoodleType());
        }
    }
}
