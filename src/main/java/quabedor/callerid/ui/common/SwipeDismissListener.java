package quabedor.callerid.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Tells TouchSwipeListener when a swiped row has slid out.
 */
class SwipeDismissListener extends AnimatorListenerAdapter {

    final TouchSwipeListener owner;
    final View row;
    final int position;

    SwipeDismissListener(TouchSwipeListener owner, View row, int position) {
        this.owner = owner;
        this.row = row;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.onSwipedOut(row, position);
    }
}
