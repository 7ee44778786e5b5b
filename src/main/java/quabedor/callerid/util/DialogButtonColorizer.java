/*
 * Colors the positive and negative buttons of a support AlertDialog each time it is shown;
 * AppUtils.applyButtonColors installs it as the dialog's show listener.
 */
package quabedor.callerid.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import quabedor.callerid.App;
import quabedor.callerid.R;

final class DialogButtonColorizer implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface dialog) {
        if (null == dialog) {
            return;
        }
        // Any other dialog type is left unchanged.
        if (!(dialog instanceof AlertDialog)) {
            return;
        }
        AlertDialog alertDialog = (AlertDialog) dialog;
        // A dialog without a positive or negative button gives null here, so each color is set
        // only when that button exists.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.primary));
        }
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.dialog_negative_button_color));
        }
    }
}
