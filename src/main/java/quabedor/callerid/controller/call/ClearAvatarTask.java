/*
 * Runs after a failed avatar request and shows the spam icon when the caller is marked as spam.
 */
package quabedor.callerid.controller.call;

class ClearAvatarTask implements Runnable {
 final AvatarCallback callback;

 ClearAvatarTask(AvatarCallback avatarCallback) {
  this.callback = avatarCallback;
 }

 @Override
 public void run() {
  if (callback.service.isSpam) {
   callback.service.showSpamIcon();
  }
 }
}
