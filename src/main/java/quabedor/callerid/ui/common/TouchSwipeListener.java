package quabedor.callerid.ui.common;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Swipe a ListView row sideways to dismiss it: the row follows the finger and fades; let go past
 * half its width (or fling it) and it slides out, then the callback gets its position. Rows the
 * callback refuses do not move.
 */
public class TouchSwipeListener implements View.OnTouchListener {

    private final ListView listView;
    private final ListSelectionCallback callback;
    private final int slop;
    private final int minFlingVelocity;
    private final long animationTime;

    private float downX;
    private float downY;
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public TouchSwipeListener(ListView listView, ListSelectionCallback callback) {
        ViewConfiguration config = ViewConfiguration.get(listView.getContext());
        this.listView = listView;
        this.callback = callback;
        this.slop = config.getScaledTouchSlop();
        this.minFlingVelocity = config.getScaledMinimumFlingVelocity() * 16;
        this.animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downView = childAt((int) event.getX(), (int) event.getY());
                if (downView != null) {
                    downPosition = listView.getPositionForView(downView);
                    if (callback.canDismiss(downPosition)) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    } else {
                        downView = null;
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The list must not also take this gesture as a click or a scroll.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    downView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(deltaX) / listView.getWidth()));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                boolean dismiss = Math.abs(deltaX) > listView.getWidth() / 2
                        || (swiping && Math.abs(velocityX) >= minFlingVelocity && (velocityX < 0) == (deltaX < 0));
                if (swiping && dismiss) {
                    downView.animate().translationX(deltaX > 0 ? listView.getWidth() : -listView.getWidth()).alpha(0)
                            .setDuration(animationTime).setListener(new SwipeDismissListener(this, downView, downPosition));
                } else if (swiping) {
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (downView != null && swiping) {
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * The slide-out animation of a swiped row has ended.
     */
    void onSwipedOut(View row, int position) {
        callback.onDismiss(listView, new int[] { position });
        // The row view is reused for other items.
        row.setTranslationX(0);
        row.setAlpha(1);
    }

    private View childAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downView = null;
        downPosition = ListView.INVALID_POSITION;
        swiping = false;
    }
}
