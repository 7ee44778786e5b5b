/*
 * Turns a confirmed phone number into the reminder dialog, looking the number up in the contacts
 * to decide the name shown.
 */
package quabedor.callerid.ui.hoodle;

import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.model.ContactModel;

class  ContactPickListener implements ContactCallback {
	
	final AddReminderClickListener parent;
	
	ContactPickListener(AddReminderClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onContactPicked(String number) {
		ContactModel contact = ContactStore.newInstance().findContact(number);
		boolean isPhoneBookContact = false;
		// Without a contact match the name stays empty and the flag stays false.
		String name = "";
		if (contact != null) {
			isPhoneBookContact = true;
			name = contact.getDisplayName();
		}
		parent.screen.showReminderDialog(number, name, isPhoneBookContact);
	}
}
