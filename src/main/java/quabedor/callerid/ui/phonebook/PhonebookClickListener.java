/*
 * Routes clicks from phonebook rows. The secondary icon opens the contact action popup; any other
 * clicked view is treated as a row whose tag is a ContactTag. In picker mode the tag's name,
 * number and phonebook flag are returned to the calling activity as its result. Otherwise they are
 * sent as extras to open the contact card.
 */
package quabedor.callerid.ui.phonebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.util.Intents;

class PhonebookClickListener implements View.OnClickListener {
	
	final PhonebookAdapter adapter;
	
	PhonebookClickListener(PhonebookAdapter myAdapter) {
		adapter = myAdapter;
	}
	
	@Override	
	public void onClick(View v) {
		if (v.getId() == R.id.secondary_action_icon) {
			adapter.showContextMenu(v);
		} else {
			if (adapter.pickerMode) {
				ContactTag tag = (ContactTag) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("isPhoneBookContact", tag.isPhoneBookContact);
				intent.putExtra("name", tag.name);
				intent.putExtra("number", tag.getNumber());
				if (adapter.context != null) {
					// Only a PhonebookScreen context can deliver a result; with any other context
					// the click does nothing.
					if (adapter.context instanceof PhonebookScreen) {
						((PhonebookScreen) adapter.context).finishWithResult(Activity.RESULT_OK, intent);
					}
				}
			} else {
				ContactTag tag = (ContactTag) v.getTag();
				if (adapter.context != null) {					
					Intent contactCardIntent = Intents.contactCardIntent(adapter.context);
					contactCardIntent.putExtra("name", tag.name);
					contactCardIntent.putExtra("isPhoneBookContact", tag.isPhoneBookContact);
					contactCardIntent.putExtra("number", tag.getNumber());
					// The caller extra gives the contact card the launching screen's class name.
					if (adapter.context instanceof PhonebookScreen)
						contactCardIntent.putExtra("caller", adapter.context.getClass().getName());
					adapter.context.startActivity(contactCardIntent);
				}
			}
		}
	}
}
