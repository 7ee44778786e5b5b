/*
 * Shows the downloaded avatar in the overlay, cropped to fill the image view, and hides the
 * default avatar text; without a bitmap it falls back to the default avatar, but only when the
 * service has a display name.
 */
package quabedor.callerid.controller.call;

import android.view.View;
import android.widget.ImageView;

import quabedor.callerid.util.AppUtils;

class ShowAvatarTask implements Runnable {
 final AvatarCallback callback;

 ShowAvatarTask(AvatarCallback avatarCallback) {
  this.callback = avatarCallback;
 }

 @Override
 public void run() {
  if (callback.bitmap != null) {
   callback.service.contactImage.setVisibility(View.VISIBLE);
   callback.service.defaultAvatarText.setVisibility(View.GONE);
   callback.service.contactImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
   callback.service.contactImage.setImageBitmap(callback.bitmap);
  } else if (!AppUtils.isEmpty(callback.service.displayName)) {
   callback.service.showDefaultAvatar();
  }
 }
}
