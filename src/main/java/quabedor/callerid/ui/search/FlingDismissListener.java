/*
 * Closes an AutoSearchDialog on a horizontal fling. A gesture counts only when it moves more along
 * X than along Y, covers more than an eighth of the dialog's screen width, and is faster than 80
 * along X.
 */
package quabedor.callerid.ui.search;

import android.view.GestureDetector;
import android.view.MotionEvent;

import quabedor.callerid.log.Logger;

class FlingDismissListener extends GestureDetector.SimpleOnGestureListener
{
    final AutoSearchDialog dialog;
    private final int minDistance;
    private final int minVelocity;

    FlingDismissListener(AutoSearchDialog dialog)
    {
        this.dialog = dialog;
        // Integer division, so with screenWidth 1080 the fling must cover more than 135 pixels.
        minDistance = dialog.screenWidth/8;
        minVelocity = 80;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;

        Logger.logWithTag("onFling", "result");

        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();


            Logger.logWithTag("onFling", "diffY:" + diffY + ":diffX:" + diffX);
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > minDistance && Math.abs(velocityX) > minVelocity) {
                    // Returning true tells the GestureDetector that this fling was consumed.
                    result = true;
                    dialog.finish();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }
}
