/*
 * Forwards a click on its view to the owning CallReceiverService, which then opens the block-call
 * dialog for the current number.
 */
package quabedor.callerid.controller.call;

import android.view.View;

/**
 * Displays blocking pop up window.
 */
class BlockPopupClickListener implements View.OnClickListener{

    final CallReceiverService service;

    BlockPopupClickListener(CallReceiverService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.startBlockPopupService();
    }

}
