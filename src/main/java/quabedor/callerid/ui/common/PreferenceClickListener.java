/*
 * Dialog click listener that keeps a reference to an IntListPreference; its onClick takes no
 * action on the clicked button or item.
 */
package quabedor.callerid.ui.common;

import android.content.DialogInterface;

class PreferenceClickListener implements DialogInterface.OnClickListener {

	final IntListPreference preference;
	PreferenceClickListener(IntListPreference listPreference) {
		preference = listPreference;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
