/*
 * Keeps the five custom-URL fields of a DomainSelector editable only while the spinner is at
 * position 3, that is index 4. This matches ApplyDomainClickListener, which reads those fields
 * only for that index. Any other selection, or no selection, disables all five.
 */
package quabedor.callerid.ui;

import android.view.View;
import android.widget.AdapterView;

class DomainSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DomainSelector selector;


	DomainSpinnerListener(final DomainSelector selector) {
		this.selector = selector;
	}


	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
	        final long id) {
		// if item at position is custom
		if (position + 1 == 4) {
			// All five are enabled together because ApplyDomainClickListener requires every one of
			// them to be non-blank before saving.
			selector.baseUrlField.setEnabled(true);
			selector.avatarUrlField.setEnabled(true);
			selector.callLogUrlField.setEnabled(true);
			selector.brandingUrlField.setEnabled(true);
			selector.nameSearchUrlField.setEnabled(true);
		}
		// if some of the other item is selected
		else {
			selector.baseUrlField.setEnabled(false);
			selector.avatarUrlField.setEnabled(false);
			selector.callLogUrlField.setEnabled(false);
			selector.brandingUrlField.setEnabled(false);
			selector.nameSearchUrlField.setEnabled(false);
		}
	}


	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
		// Treated like a non-custom pick, so the fields never stay editable while nothing is
		// selected.
		selector.baseUrlField.setEnabled(false);
		selector.avatarUrlField.setEnabled(false);
		selector.callLogUrlField.setEnabled(false);
		selector.brandingUrlField.setEnabled(false);
		selector.nameSearchUrlField.setEnabled(false);
	}
}
