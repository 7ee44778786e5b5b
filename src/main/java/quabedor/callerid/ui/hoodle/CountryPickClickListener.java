/*
 * Opens the country list when the prefix label in PhoneNumberDialogFragment is tapped.
 */
package quabedor.callerid.ui.hoodle;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import quabedor.callerid.util.Intents;

class CountryPickClickListener implements OnClickListener {

	final PhoneNumberDialogFragment dialog;
	
	CountryPickClickListener(PhoneNumberDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View clicked) {
		// call country list screen
		Intent intent = Intents.countryListIntent(null);
		// Passes along the code already chosen, if any. Request code 1 is the one
		// PhoneNumberDialogFragment.onActivityResult checks for.
		if (dialog.countryCode != null) {
			intent.putExtra("country_code", dialog.countryCode);
		}
		dialog.startActivityForResult(intent, 1);				
	}
	
}
