package quabedor.callerid.ui.common.recyclerviewfastscroller.calculation;

/**
 * The span, in pixels along the scroll axis, that the fast scroller's thumb can travel: from min
 * (thumb at the top) to max (thumb at the bottom).
 */
public class ScrollerRange {

    private final float min;
    private final float max;

    public ScrollerRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
