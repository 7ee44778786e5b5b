package quabedor.callerid.controller.call;

import android.view.View;

/**
 * Save button of the full-screen call view: saves the caller now, or once detail and avatar are in.
 */
class SaveContactClickListener implements View.OnClickListener {

    final CallReceiverService service;

    SaveContactClickListener(final CallReceiverService service) {
        this.service = service;
    }

    @Override
    public void onClick(final View v) {
        service.saveContactIfPossible();
    }
}
