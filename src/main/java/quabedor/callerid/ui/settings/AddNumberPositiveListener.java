/*
 * Handles Next in the add-number dialog. It checks the typed text first with
 * InputValidator.isPhone and then with AppUtils.isValidNumber against the dialog's country code.
 * If both pass, it opens BlockConfirmDialogFragment with the normalized number; if either check
 * fails, it shows the same invalid-number toast.
 */
package quabedor.callerid.ui.settings;

import android.content.DialogInterface;
import android.text.Editable;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.InputValidator;

class AddNumberPositiveListener implements DialogInterface.OnClickListener {

    final AddNumberDialogFragment dialogFragment;

    AddNumberPositiveListener(AddNumberDialogFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Editable phoneNumber = dialogFragment.phoneNumberInput.getText();
        if (InputValidator.isPhone(phoneNumber)) {
            // Trimmed so that spaces around the number do not reach validation or normalization.
            String number = phoneNumber.toString().trim();
           if (AppUtils.isValidNumber(number, dialogFragment.countryCode)) {
        	   // If number format valid: Show Block Confirmation Dialog.
        	  // An already blocked number is reported by BlockResultCallback.
        	   String normalizedNumber=AppUtils.normalizeNumber(number, dialogFragment.countryCode);
               // No name is given and the phonebook flag is false, so the confirmation text shows
               // only the number.
               BlockConfirmDialogFragment.newInstance(normalizedNumber,null,false).show(
                       dialogFragment.getActivity().getFragmentManager(), "new_dialog");
    	   }else{
        	   AppUtils.showAppToast(App.getInstance().getApplicationContext().getString(R.string.invalid_number));
           }
        } else {
    	   AppUtils.showAppToast(App.getInstance().getApplicationContext().getString(R.string.invalid_number));
        }
    }
}
