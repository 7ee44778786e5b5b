/*
 * Linearly interpolates between two Double values for a ValueAnimator, so the arc view's progress
 * can be animated as a double rather than a float.
 */
package quabedor.callerid.ui.hoodle;

import android.animation.TypeEvaluator;

class DoubleEvaluator implements TypeEvaluator {
    final NirvanaTimeArcView view;

    DoubleEvaluator(NirvanaTimeArcView view) {
        this.view = view;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Double) startValue, (Double) endValue);
    }

    public Double interpolate(float fraction, Double startValue, Double endValue) {
        // Example: fraction 0.25 from 40.0 to 80.0 gives 40 + 0.25 * 40 = 50.0.
        return startValue + fraction * (endValue - startValue);
    }
}
