/*
 * On click, builds an add-contact intent and starts it from the screen. If no activity can handle
 * it, the ActivityNotFoundException is logged instead of propagating.
 */
package quabedor.callerid.ui.phonebook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import quabedor.callerid.log.Logger;
import quabedor.callerid.util.Intents;

class PhonebookIntentClickListener implements View.OnClickListener {
	final PhonebookScreen screen;

	PhonebookIntentClickListener(PhonebookScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent addContactIntent = Intents.addContactIntent(screen);
		try {
			screen.startActivity(addContactIntent);
		} catch (ActivityNotFoundException e) {
			Logger.error(e.getMessage(), e);
		}
	}
}
