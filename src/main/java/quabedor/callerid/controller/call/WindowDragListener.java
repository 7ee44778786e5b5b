/*
 * Gesture listener that lets the user drag the caller overlay window along one axis and close it
 * with a horizontal swipe. onDown records the window's start position and resets the axis;
 * onScroll moves the window from that start by the total finger travel and applies it through the
 * service's WindowManager; onFling closes the overlay through finishView(true).
 */
package quabedor.callerid.controller.call;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import quabedor.callerid.log.Logger;

final class WindowDragListener extends GestureDetector.SimpleOnGestureListener {

    private WindowManager.LayoutParams layoutParams;

    /**
     * 0 until the first scroll of a gesture picks the axis, then 1 for horizontal or 2 for
     * vertical, fixed for the rest of the gesture.
     */
    private int mode;
    private int startX;
    private int startY;

    final CallReceiverService service;

    public WindowDragListener(final CallReceiverService service, final WindowManager.LayoutParams layoutParams) {
        this.service = service;
        this.layoutParams = layoutParams;

    }

    @Override
    public boolean onDown(final MotionEvent event) {
        startX = layoutParams.x;
        startY = layoutParams.y;
        mode = 0;

        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        if (e1 == null || e2 == null) {
            return false;
        }

        if (service.callerView == null || !service.isViewShown || service.windowManager == null) {
            return true;
        }

        // The first scroll event only decides the drag direction
        if (mode == 0) {
            // Ties go to vertical: distanceX 5 and distanceY 5 give mode 2.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mode = 1;
            } else {
                mode = 2;
            }
        } else {
            if (mode == 1) {
                if (e1.getRawX() < e2.getRawX()) {
                    // The offset is measured from the gesture's first event, not from the last
                    // scroll step, so with startX 40 and the finger moving from raw x 100 to 160,
                    // x becomes 100.
                    layoutParams.x = startX + (int) (e2.getRawX() - e1.getRawX());
                } else {
                    layoutParams.x = startX - (int) (e1.getRawX() - e2.getRawX());
                }
            } else if (mode == 2) {
                if (e1.getRawY() < e2.getRawY()) {
                    newY = startY + (int) (e2.getRawY() - e1.getRawY());
                    // Vertically the window is held between 0 and screenHeight minus the view
                    // height; for example, screenHeight 1920, view height 400, startY 1400 and a
                    // 300 pixel drag down give 1700, which is clamped to 1520.
                    if (newY < service.screenHeight - service.callerView.getHeight()) {
                        layoutParams.y = newY;
                    } else {
                        layoutParams.y = service.screenHeight - service.callerView.getHeight();
                    }
                } else {
                    newY = startY - (int) (e1.getRawY() - e2.getRawY());
                    if (newY > 0) {
                        layoutParams.y = newY;
                    } else {
                        layoutParams.y = 0;
                    }
                }
            }

            service.windowManager.updateViewLayout(service.callerView, layoutParams);
        }

        return true;
    }

    private static final float SWIPE_THRESHOLD_VELOCITY = 100;
    private static final float SWIPE_MIN_DISTANCE = 120;

    private int newY;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }

        // Any fling with a vertical speed above 100 is refused, whatever its horizontal part.
        if (Math.abs(velocityY) > 100) {
            Logger.logWithCode("onfling::::velocityY:" + velocityY, 2112);
            return false;
        }

        // Uses view-relative x: a swipe of more than 120 pixels either way at over 100 per second
        // horizontally closes the overlay, for example diff -150 with velocityX 800.
        float diff = e1.getX() - e2.getX();
        boolean isEnoughVelocityX = Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY;

        if (diff > SWIPE_MIN_DISTANCE && isEnoughVelocityX) {
            service.finishView(true);
            return true;
        } else if (diff < -SWIPE_MIN_DISTANCE && isEnoughVelocityX) {
            service.finishView(true);
            return true;
        }

        return false;
    }
}
