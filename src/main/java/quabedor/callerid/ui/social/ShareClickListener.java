package quabedor.callerid.ui.social;

import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.util.Intents;

/**
 * Buttons of the hoodle share screen: tag opens the friend list (request 1, read back in
 * onActivityResult), share posts the image.
 */
class ShareClickListener implements View.OnClickListener {
    final HoodleShareScreen screen;

    ShareClickListener(HoodleShareScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_tag) {
            screen.startActivityForResult(Intents.socialFriendListIntent(screen), 1);
        } else if (id == R.id.btn_share) {
            screen.checkPermissionAndShare();
        }
    }
}
