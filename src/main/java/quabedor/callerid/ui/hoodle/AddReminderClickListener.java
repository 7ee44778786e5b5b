/*
 * Handles the choice made in the add-reminder chooser dialog. Item 0 opens a dialog for typing a
 * number, and the confirmed number flows through ContactPickListener back to ReminderScreen. Item
 * 1 opens the phonebook picker.
 */
package quabedor.callerid.ui.hoodle;

import android.content.DialogInterface;
import android.content.Intent;

import quabedor.callerid.util.Intents;

class AddReminderClickListener implements DialogInterface.OnClickListener {
	
	final ReminderScreen screen;
	
	AddReminderClickListener(ReminderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		case 0:
			PhoneNumberDialogFragment newDialog = new PhoneNumberDialogFragment();
			newDialog.setCallback(new ContactPickListener(this));
			newDialog.show(screen.getFragmentManager(), "new_dialog");
			break;

		case 1:
			Intent intent = Intents.phonebookIntent(screen);
			// The picker extra and request code 1 go with the phonebook intent, and the result
			// returns to ReminderScreen.
			intent.putExtra("isPickerAction", true);
			screen.startActivityForResult(intent, 1);
			break;
		}
	}
}
