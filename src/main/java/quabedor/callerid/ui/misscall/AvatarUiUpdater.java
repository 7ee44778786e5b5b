/*
 * Picks the avatar the missed-call popup shows, in this order: skip if already settled, spam
 * avatar, fetched bitmap, then the default avatar when there is a name.
 */
package quabedor.callerid.ui.misscall;

import android.view.View;
import android.widget.ImageView;

import quabedor.callerid.util.AppUtils;

class AvatarUiUpdater implements Runnable {


	final AvatarCallback owner;

	AvatarUiUpdater(AvatarCallback callback) {
		owner = callback;

	}

	@Override
	public void run() {
		if (owner.activity.spamHandled)
			return;

		if (owner.activity.isSpam) {
			owner.activity.showSpamAvatar();
			return;
		}

		if (owner.activity.avatarBitmap != null) {
			owner.activity.avatarView.setVisibility(View.VISIBLE);
			owner.activity.defaultAvatarView.setVisibility(View.GONE);

			owner.activity.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			owner.activity.avatarView.setImageBitmap(owner.activity.avatarBitmap);
			// Marks the avatar as settled, so later runs keep the fetched photo.
			owner.activity.spamHandled = true;
			return;
		}

		// With no bitmap and no name, the avatar views are left untouched.
		if (!AppUtils.isEmpty(owner.activity.displayName)) {
			owner.activity.showDefaultAvatar();
		}
	}
}
