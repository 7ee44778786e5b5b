/*
 * Runs on the service's handler after a failed contact lookup and hides the second detail text
 * line.
 */
package quabedor.callerid.controller.call;

class ContactFailedTask implements Runnable {

 final ContactDetailCallback callback;

 ContactFailedTask(ContactDetailCallback contactDetailCallback) {
  this.callback = contactDetailCallback;
 }

 @Override
 public void run() {
  callback.service.hideDetailText2();
 }
}
