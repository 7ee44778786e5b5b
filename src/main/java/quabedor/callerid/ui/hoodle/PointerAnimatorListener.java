/*
 * Passes each animation frame to the gauge. The animator's Double value is truncated to an int for
 * setCurrentValue, so 149.7 becomes 149, and null frames are skipped.
 */
package quabedor.callerid.ui.hoodle;

import android.animation.ValueAnimator;

class PointerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final HoodleScorePointerView hoodleScorePointerView;



    PointerAnimatorListener(HoodleScorePointerView hoodleScorePointerView) {
        this.hoodleScorePointerView=hoodleScorePointerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Double newValue = (Double) valueAnimator.getAnimatedValue();
        if (newValue != null) {
            hoodleScorePointerView.setCurrentValue(newValue.intValue());
        }
    }
}
