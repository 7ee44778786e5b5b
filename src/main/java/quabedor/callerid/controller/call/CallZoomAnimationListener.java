package quabedor.callerid.controller.call;

import android.view.animation.Animation;

/**
 * Keeps the call button pulsing while it is held (call state 2).
 */
class CallZoomAnimationListener implements Animation.AnimationListener {

    final CallReceiverService service;

    CallZoomAnimationListener(final CallReceiverService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (service.callState == 2) {
            service.callButton.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
