/*
 * Applies the fetched contact, which may be null, to the overlay through the service's
 * updateContactInfo.
 */
package quabedor.callerid.controller.call;

class ShowContactDetailTask implements Runnable {
 final ContactDetailCallback callback;

 ShowContactDetailTask(ContactDetailCallback contactDetailCallback) {
  this.callback = contactDetailCallback;
 }

 @Override
 public void run() {
  callback.service.updateContactInfo(callback.contact);
 }
}
