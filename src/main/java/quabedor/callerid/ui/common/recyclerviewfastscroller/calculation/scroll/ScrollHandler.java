package quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.scroll;

import android.view.MotionEvent;

import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.ScrollerRange;

/**
 * Reads the progress of a touch from its y position inside the range: above the range is 0, below
 * it 1.
 */
public abstract class ScrollHandler implements ScrollTarget {

    protected final ScrollerRange range;

    public ScrollHandler(ScrollerRange range) {
        this.range = range;
    }

    @Override
    public float calculateScrollProgress(MotionEvent event) {
        float y = event.getY();
        if (y <= range.getMin()) {
            return 0f;
        }
        if (y >= range.getMax()) {
            return 1f;
        }
        return (y - range.getMin()) / (range.getMax() - range.getMin());
    }
}
