/*
 * Receives the avatar request result for the caller overlay in CallReceiverService, posts the view
 * changes as tasks through the service's postOnHandler, and passes the bitmap to any pending
 * contact save.
 */
package quabedor.callerid.controller.call;

import android.graphics.Bitmap;

import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.request.Callback;

class AvatarCallback implements Callback<AvatarModel> {

 Bitmap bitmap;
 final CallReceiverService service;

 AvatarCallback(CallReceiverService callReceiverService) {
  this.service = callReceiverService;
  bitmap = null;
 }

 @Override
 public void onSuccess(Object data) {
  // For a spam caller the downloaded image is ignored and the spam icon is shown instead.
  if (service.isSpam) {

   service.postOnHandler(new InvalidateAvatarTask(this));
  } else {
   if (data != null && data instanceof AvatarModel) {
    bitmap = ((AvatarModel) data).getBitmap();
   }

   if (service.callerView != null) {
    service.postOnHandler(new ShowAvatarTask(this));
   }
   try {
    service.scheduleDelayedAction();
   } catch (Exception ex) {
    ex.printStackTrace();
   }
   // The save runs only when both checks on the save model pass; a null bitmap is still stored
   // when the data was not an AvatarModel.
   if (service.saveContactModel != null) {
    service.saveContactModel.setContactAvatar(bitmap);
    if (service.saveContactModel.canPerformSave() && service.saveContactModel.isMarkedForSave()) {
     service.saveContactModel.saveContact();
    }
   }
  }
 }

 @Override
 public void onFailure(Object data) {
  service.postOnHandler(new ClearAvatarTask(this));
 }
}
