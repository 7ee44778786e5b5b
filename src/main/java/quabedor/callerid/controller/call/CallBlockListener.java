/*
 * Connects the block dialog to the active call: on confirm it marks the shared CallManager's
 * result as BLOCKED and has the service end the call, while cancelling does nothing.
 */
package quabedor.callerid.controller.call;

import quabedor.callerid.controller.BlockStatus;

class CallBlockListener implements BlockCallListener {
    final CallReceiverService service;

    CallBlockListener(CallReceiverService callReceiverService) {
        this.service = callReceiverService;
    }

    @Override
    public void onBlock() {
        CallManager.getInstance().callResult = BlockStatus.BLOCKED;
        service.endCall();
    }

    @Override
    public void onDismiss() {

    }
}
