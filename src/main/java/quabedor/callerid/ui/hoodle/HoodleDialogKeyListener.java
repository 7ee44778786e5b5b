/*
 * Back-key handler for the reminder dialog: on back-key down, if a recommendation and the dialog's
 * adapter both exist, it detaches the adapter's listeners, reports the recommendation as dismissed
 * and closes the dialog.
 */
package quabedor.callerid.ui.hoodle;

import android.content.DialogInterface;
import android.view.KeyEvent;

import quabedor.callerid.model.RecommendationModel;

class HoodleDialogKeyListener implements DialogInterface.OnKeyListener {

    final ReminderDialogFragment dialog;

    final RecommendationModel recommendation;

    HoodleDialogKeyListener(ReminderDialogFragment dialog, RecommendationModel recommendation) {
        this.dialog = dialog;
        this.recommendation = recommendation;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back events, down or up, are always consumed, so with a null recommendation or adapter
        // the key does nothing. Other keys fall through as unhandled.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (recommendation != null && dialog.adapter != null) {
                    dialog.adapter.removeListeners();
                    dialog.reminderCallback.onDismissed(recommendation);
                    dialog.getDialog().dismiss();
                }
            }
        } else {
            handled = false;
        }

        return handled;
    }
}
