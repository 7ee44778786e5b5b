/*
 * Handles the apply button of a DomainSelector. It reads the spinner position, turns it into a
 * one-based host index and asks the selector to save that index. Index 4 needs all five URL fields
 * to be non-blank and saves with the flag true. Any other index saves with false and never reads
 * the fields.
 */
package quabedor.callerid.ui;

import android.view.View;
import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

/**
 * 
 * Saves the selected host when clicked.
 */
class ApplyDomainClickListener implements View.OnClickListener {

	final DomainSelector selector;


	ApplyDomainClickListener(final DomainSelector selector) {
		this.selector = selector;
	}


	@Override
	public void onClick(final View v) {
		// if current selection is custom
		if (selector.hostSpinner.getSelectedItemPosition() + 1 == 4) {

			final String baseUrl = selector.baseUrlField.getText().toString();
			final String avatarUrl = selector.avatarUrlField.getText().toString();
			final String calllogUrl = selector.callLogUrlField.getText().toString();
			final String schemaUrl = selector.brandingUrlField.getText().toString();
			final String nameSearchURL = selector.nameSearchUrlField.getText().toString();
			// trim() makes a field holding only spaces count as empty. Any one blank field is
			// enough to show the toast instead of saving.
			if (!AppUtils.isEmpty(baseUrl.trim()) && !AppUtils.isEmpty(avatarUrl.trim())
			        && !AppUtils.isEmpty(calllogUrl.trim()) && !AppUtils.isEmpty(schemaUrl.trim())
			        && !AppUtils.isEmpty(nameSearchURL.trim())) {

				// Example: spinner position 3 gives index 4, which is passed with true.
				selector.saveHostSelection(selector.hostSpinner.getSelectedItemPosition() + 1,
				        true);
			}
			else {
				// Nothing is saved on this path, so the user sees the prompt and can fill in the
				// fields first.
				Toast.makeText(App.getInstance().getApplicationContext(),
				        App.getInstance().getString(R.string.enter_custom_ip), Toast.LENGTH_SHORT)
				        .show();
			}
		}
		// if some of the other host is selected
		else {
			// Example: position 0 gives index 1, saved with false whatever the URL fields contain.
			selector.saveHostSelection(selector.hostSpinner.getSelectedItemPosition() + 1, false);
		}
	}
}
