/*
 * On a footer tap inside ContactCardScreen, loads more call logs and reports the click to
 * AvatarManager. Other contexts do nothing.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.ui.avatar.AvatarManager;

class FooterClickListener implements View.OnClickListener {

    final FooterViewHolder owner;

    FooterClickListener(FooterViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.context != null) {
            if (owner.context instanceof ContactCardScreen) {
                ((ContactCardScreen) owner.context).loadMoreCallLogsFromUi(true);
                // report the footer click
                AvatarManager.getInstance().addFlaggedId(9);
            }
        }
    }
}
