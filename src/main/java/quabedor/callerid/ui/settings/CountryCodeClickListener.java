/*
 * Opens the country list from the add-number dialog and passes the current code as the
 * country_code extra when it is non-null. Request code 1 must match the check in
 * AddNumberDialogFragment.onActivityResult, which reads the picked country_code back.
 */
package quabedor.callerid.ui.settings;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.util.Intents;

class CountryCodeClickListener implements View.OnClickListener {
    final AddNumberDialogFragment dialogFragment;
    
    CountryCodeClickListener(AddNumberDialogFragment dialogFragment) {
        super();
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = Intents.countryListIntent(null);
        if (dialogFragment.countryCode != null) {
               intent.putExtra("country_code", dialogFragment.countryCode);
        }
        dialogFragment.startActivityForResult(intent, 1);
    }
}
