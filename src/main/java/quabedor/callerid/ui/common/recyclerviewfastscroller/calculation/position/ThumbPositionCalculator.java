package quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.position;

import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.ScrollerRange;

/**
 * Turns a scroll progress (0 = top of the list, 1 = bottom) into a position inside the range.
 */
public class ThumbPositionCalculator {

    private final ScrollerRange range;

    public ThumbPositionCalculator(ScrollerRange range) {
        this.range = range;
    }

    /**
     * For example, progress 0.5 over a range of 100 to 550 gives 325. Results stay inside the range.
     */
    public float calculate(float progress) {
        float position = range.getMin() + progress * (range.getMax() - range.getMin());
        return Math.max(range.getMin(), Math.min(position, range.getMax()));
    }
}
