/*
 * Relays the contact detail service's outcome to ContactSyncTask through its static helpers. It
 * passes along the cached result captured when the fetch began, so the task can merge with it or
 * fall back to it.
 */
package quabedor.callerid.request.cache;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.e.ContactDetailListener;

class ContactSyncListener implements ContactDetailListener {

	final ContactSyncTask owner;
	final Object data;

	ContactSyncListener(ContactSyncTask owner, Object data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onDetailError(ServiceError error) {
		ContactSyncTask.handleContactErrorFromListener(owner, error, data);
	}

	@Override
	public void onContactLoaded(ContactModel contact) {
		ContactSyncTask.handleContactFromListener(owner, contact, data);
	}
}
