/*
 * Lays the fast scroller out vertically, so the thumb moves along the y axis beside the track.
 * initHandlers builds one ScrollerRange from the current track and thumb geometry and shares it
 * between the scroll handler and the thumb position calculator, so both map progress onto the same
 * pixel span. Until initHandlers runs, getScrollHandler returns null and updateThumbPosition does
 * nothing.
 */
package quabedor.callerid.ui.common.recyclerviewfastscroller.vertical;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.recyclerviewfastscroller.AbsRecyclerViewFastScroller;
import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.ScrollerRange;
import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.position.ThumbPositionCalculator;
import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.scroll.ScrollTarget;
import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.scroll.VerticalScrollHandler;
import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.scroll.ScrollHandler;

public class VerticalRecyclerViewFastScroller extends AbsRecyclerViewFastScroller
{
    /**
     * Both fields are null until initHandlers assigns them.
     */
    @Nullable
    private ScrollHandler scrollHandler;
    @Nullable
    private ThumbPositionCalculator positionCalculator;
    
    public VerticalRecyclerViewFastScroller(final Context context) {
        this(context, null);
    }
    
    public VerticalRecyclerViewFastScroller(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public VerticalRecyclerViewFastScroller(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.vertical_recycler_fast_scroller_layout;
    }
    
    @Nullable
    @Override
    protected ScrollTarget getScrollHandler() {
        return this.scrollHandler;
    }
    
    @Override
    public void updateThumbPosition(final float progress) {
        // Skipped before initHandlers so an early progress update doesn't hit a null calculator.
        if (this.positionCalculator != null) {
            this.thumb.setY(this.positionCalculator.calculate(progress));
        }
    }
    
    /**
     * Reads positions and sizes at call time: a track at y=100 with height 500 and a thumb of
     * height 50 gives a range of 100 to 550, while unmeasured views with height 0 shrink the range
     * to a single point.
     */
    @Override
    protected void initHandlers() {
        // The thumb can travel from the top of the track to its bottom minus the thumb's own height
        final ScrollerRange scrollerRange = new ScrollerRange(this.track.getY(), this.track.getY() + this.track.getHeight() - this.thumb.getHeight());
        this.scrollHandler = new VerticalScrollHandler(scrollerRange);
        this.positionCalculator = new ThumbPositionCalculator(scrollerRange);
    }
}
