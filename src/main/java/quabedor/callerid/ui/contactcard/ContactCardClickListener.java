/*
 * Opens the full avatar when tapped, but only once actionView.clickable is set, which
 * AvatarDisplayRunnable does after a bitmap shows.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

class ContactCardClickListener implements View.OnClickListener {

    final ContactCardScreen screen;

    ContactCardClickListener(ContactCardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if(screen.actionView.clickable) {
            screen.openFullAvatar();
        }
    }
}
