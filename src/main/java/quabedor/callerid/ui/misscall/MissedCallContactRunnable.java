/*
 * Passes a contact lookup result to the popup's showContact. The stored detail is cast to
 * ContactModel when run, so any other type throws ClassCastException.
 */
package quabedor.callerid.ui.misscall;

import quabedor.callerid.model.ContactModel;

class MissedCallContactRunnable implements Runnable {

	final ContactDetailCallback owner;
	final Object contactDetail;
	
	MissedCallContactRunnable(ContactDetailCallback callback, Object detail) {
		owner = callback;
		contactDetail = detail;
	}

	@Override
	public void run() {
		owner.activity.showContact((ContactModel)contactDetail);
	}
}
