/*
 * Logs the confirmed number with code 2112. It then calls
 * BlockedContactController.requestBlockStatus with the fragment's activity, the number, the value
 * 1 and blockCallback, so the outcome reaches BlockResultCallback.
 */
package quabedor.callerid.ui.settings;

import android.content.DialogInterface;

import quabedor.callerid.controller.BlockedContactController;
import quabedor.callerid.log.Logger;

/**
 * Click handler for "Yes" button in Block Confirmation Dialog.
 */
class BlockConfirmPositiveListener implements DialogInterface.OnClickListener {
    final BlockConfirmDialogFragment dialogFragment;

    BlockConfirmPositiveListener(BlockConfirmDialogFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	
            Logger.logWithCode("contact blocked:::" + dialogFragment.number,
                            2112);
            new BlockedContactController().requestBlockStatus(
            		dialogFragment.getActivity(), dialogFragment.number, 
                    1, dialogFragment.blockCallback);
        
        
    }
}
