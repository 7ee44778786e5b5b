/*
 * Runs on the UI thread after an avatar lookup and updates the contact card's photo from the
 * result. A non-phone-book contact marked as spammer gets the spam image and a non-clickable
 * avatar, whatever the result holds. Otherwise any bitmap in the result replaces the one kept on
 * the callback.
 */
package quabedor.callerid.ui.contactcard;

import quabedor.callerid.R;
import quabedor.callerid.model.AvatarModel;

class AvatarDisplayRunnable implements Runnable {

    final AvatarLoadCallback owner;
    final Object avatar;

    AvatarDisplayRunnable(AvatarLoadCallback owner, Object avatar) {
        this.owner = owner;
        this.avatar = avatar;
    }

    @Override
    public void run() {
        // The spam branch runs before the result is read, so a spammer's fetched avatar is never
        // shown or stored.
        if (owner.screen.contact != null && !owner.screen.contact.isPhoneBookContact() && owner.screen.contact.isSpammer()) {
            owner.screen.contactImage.setImageResource(R.drawable.spam);
            owner.screen.actionView.clickable = false;
        } else {
            if (avatar != null && avatar instanceof AvatarModel) {
                AvatarModel model = (AvatarModel) avatar;
                owner.bitmap = model.getBitmap();
            }
            // Reads owner.bitmap rather than the result, so a result without an AvatarModel still
            // redraws a bitmap stored by an earlier result.
            if (owner.bitmap != null) {
                owner.screen.contactImage.setImageBitmap(owner.bitmap);
                owner.screen.contactImage.setEnabled(true);
                owner.screen.actionView.clickable = true;
            }
        }
    }
}
