/*
 * Forwards every click to the fragment's actionListener by calling onActionClicked, so that
 * listener must be set before any click arrives.
 */
package quabedor.callerid.ui.social;

import android.view.View;

class FriendListClickListener implements android.view.View.OnClickListener {
    final SocialFriendListFragment fragment;

    FriendListClickListener(SocialFriendListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.actionListener.onActionClicked();
    }
}
