/*
 * Passes each animated Double from a ValueAnimator to the arc view's setProgress.
 */
package quabedor.callerid.ui.hoodle;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NirvanaTimeArcView view;

    ProgressUpdateListener(NirvanaTimeArcView view) {
        this.view = view;
    }

    @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Double val = (Double) valueAnimator.getAnimatedValue();
        // intValue truncates, so 12.9 becomes 12 and progress moves in whole steps.
        if(val != null) view.setProgress(val.intValue());
    }
}
