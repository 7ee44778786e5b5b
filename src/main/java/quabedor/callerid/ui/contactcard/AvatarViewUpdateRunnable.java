/*
 * Sets the fetched full-size bitmap on the full avatar screen's image view, once
 * FullAvatarLoadCallback has stored it.
 */
package quabedor.callerid.ui.contactcard;

import android.widget.ImageView;

import quabedor.callerid.R;

class AvatarViewUpdateRunnable implements Runnable {

    final FullAvatarLoadCallback owner;

    AvatarViewUpdateRunnable(FullAvatarLoadCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        if (owner.bitmap != null) {
            // Looks the view up again instead of using avatarView, which
            // FullAvatarScreen.onDestroy sets to null.
            owner.screen.avatarView = ((ImageView) owner.screen.findViewById(R.id.avatar_view));
            owner.screen.avatarView.setImageBitmap(owner.bitmap);
        }
    }
}
