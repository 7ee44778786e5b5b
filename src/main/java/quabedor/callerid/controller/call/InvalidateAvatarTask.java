/*
 * For a spam caller, replaces the avatar with the spam icon and redraws the overlay, as long as
 * the overlay view still exists.
 */
package quabedor.callerid.controller.call;

class InvalidateAvatarTask implements Runnable {
 final AvatarCallback callback;

 InvalidateAvatarTask(AvatarCallback avatarCallback) {
  this.callback = avatarCallback;
 }

 @Override
 public void run() {
  if (callback.service.callerView != null) {
   callback.service.showSpamIcon();
   callback.service.callerView.invalidate();
  }
 }
}
