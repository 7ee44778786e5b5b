package quabedor.callerid.ui.common.recyclerviewfastscroller.sectionindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.ScrollerRange;
import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.position.ThumbPositionCalculator;

/**
 * Popup beside the fast scroller that shows the section of the list position being dragged to.
 * It is hidden (alpha 0) until the scroller is touched and moves down its parent with the
 * progress.
 */
public abstract class AbsSectionIndicator<T> extends FrameLayout {

    private ThumbPositionCalculator positionCalculator;

    public AbsSectionIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated here, because subclasses look up their views right after this constructor.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setAlpha(0f);
    }

    protected abstract int getLayoutId();

    protected abstract int getDefaultColor();

    protected abstract void setIndicatorColor(int color);

    public abstract void setSectionTitle(T section);

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View parent = (View) getParent();
        positionCalculator = new ThumbPositionCalculator(new ScrollerRange(0, parent.getHeight() - getHeight()));
    }

    /**
     * Moves the popup to the height that matches progress (0 top, 1 bottom). Ignored before the
     * first layout.
     */
    public void setProgress(float progress) {
        if (positionCalculator != null) {
            setY(positionCalculator.calculate(progress));
        }
    }

    public void animateAlpha(float alpha) {
        animate().alpha(alpha).setDuration(200L).start();
    }
}
