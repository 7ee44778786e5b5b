/*
 * Interpolates the pointer linearly between two Double values: for example, a fraction of 0.25
 * from 0 to 200 gives 50. Start and end must be Double, or the casts in evaluate throw
 * ClassCastException.
 */
package quabedor.callerid.ui.hoodle;

import android.animation.TypeEvaluator;

class PointerEvaluator implements TypeEvaluator {
    final HoodleScorePointerView hoodleScorePointerView;

    PointerEvaluator(HoodleScorePointerView hoodleScorePointerView) {
        this.hoodleScorePointerView=hoodleScorePointerView;
    }

    @Override
    public Object evaluate(float fraction, Object startValue,
                           Object endValue) {
        return interpolate(fraction, (Double) startValue, (Double) endValue);
    }

    public Double interpolate(float fraction, Double start, Double end) {
        return start + (fraction * (end - start));
    }
}
