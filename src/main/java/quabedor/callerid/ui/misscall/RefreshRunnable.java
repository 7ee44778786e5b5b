/*
 * Switches the popup to its unknown-contact view when run; a ContactDetailCallback creates it.
 */
package quabedor.callerid.ui.misscall;

class RefreshRunnable implements Runnable {

	final ContactDetailCallback owner;
	
	RefreshRunnable(ContactDetailCallback callback){
		owner = callback;
	}
	@Override
	public void run() {
		owner.activity.showUnknownContact();
	}
}
