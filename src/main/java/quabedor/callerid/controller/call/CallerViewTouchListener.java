package quabedor.callerid.controller.call;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Touches on the caller popup: drags and flings go to WindowDragListener; when the finger lifts,
 * the service snaps the popup back or closes it.
 */
class CallerViewTouchListener implements View.OnTouchListener {

    final CallReceiverService service;
    final WindowManager.LayoutParams params;
    private final GestureDetector gestureDetector;

    CallerViewTouchListener(final CallReceiverService service, final WindowManager.LayoutParams params) {
        this.service = service;
        this.params = params;
        gestureDetector = new GestureDetector(service, new WindowDragListener(service, params));
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                service.handleViewTouch(event, params);
                break;
        }
        return true;
    }
}
