/*
 * Inserts one fetched contact through ContactDaoImpl on the thread that runs it; ContactSyncTask
 * starts it on a new thread.
 */
package quabedor.callerid.request.cache;

import quabedor.callerid.dao.contact.ContactDaoImpl;
import quabedor.callerid.model.ContactModel;

class ContactSaveRunnable implements Runnable {

	final ContactSyncTask owner;
	final ContactModel model;

	ContactSaveRunnable(ContactSyncTask owner, ContactModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void run() {
		new ContactDaoImpl().insert(model);
	}
}
