/*
 * Receives the caller's contact details for the overlay, decides whether the caller counts as
 * spam, and posts ShowContactDetailTask, or ContactFailedTask on failure, through the service's
 * handler. It also passes the contact into any pending contact save.
 */
package quabedor.callerid.controller.call;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.social.SocialPostMechanism;
import quabedor.callerid.util.AppUtils;

class ContactDetailCallback implements Callback<ContactModel> {
 ContactModel contact;
 final CallReceiverService service;

 ContactDetailCallback(CallReceiverService callReceiverService) {
  this.service = callReceiverService;
  contact = null;
 }

 @Override
 public void onSuccess(Object data) {
  Logger.logWithTag("Holaa timestamp","showDetail :"+System.currentTimeMillis());
  // With null data, contact keeps its previous value (null on first use) and isSpam is left
  // unchanged, but the detail task still runs.
  if (data != null) {
   contact = (ContactModel) data;
   // A phonebook contact is never treated as spam, even when it is flagged as a spammer.
   service.isSpam = !contact.isPhoneBookContact() && contact.isSpammer();
   // isPostCallPending makes the spam report and social post happen at most once while the flag
   // stays set, even if details arrive again.
   if (service.isSpam && !service.isPostCallPending) {
    service.isPostCallPending = true;
    service.reportSpamEvent();

    if (AppUtils.isFlagDisabled()) {
     // Send post about blocked spam
     SocialPostMechanism mechanism = new SocialPostMechanism(App.getInstance().getApplicationContext());
     mechanism.sendPostIfAllowed((byte) 7);
    }
   }
  }

  ShowContactDetailTask showContactDetailTask = new ShowContactDetailTask(this);
  service.postOnHandler(showContactDetailTask);

  // check if we can save
  if (service.saveContactModel != null) {
   service.saveContactModel.setContact(contact);
   if (service.saveContactModel.canPerformSave() && service.saveContactModel.isMarkedForSave()) {
    service.saveContactModel.saveContact();
   }
  }
 }

 @Override
 public void onFailure(Object data) {
  Logger.logWithTag("Holaa timestamp","showDetail :"+System.currentTimeMillis());
  Logger.debug("Contact detail request failed");

  ContactFailedTask contactFailedTask = new ContactFailedTask(this);
  service.postOnHandler(contactFailedTask);
 }
}
