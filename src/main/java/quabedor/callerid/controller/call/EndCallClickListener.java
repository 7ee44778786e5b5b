package quabedor.callerid.controller.call;

import android.view.View;

/**
 * Closes the call screen and ends the call.
 */
class EndCallClickListener implements View.OnClickListener{

    final CallReceiverService service;

    EndCallClickListener(CallReceiverService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // endCall calls finishView(true) again; that second pass skips view removal because
        // isViewShown is already false.
        service.finishView(true);
        service.endCall();
    }
}
