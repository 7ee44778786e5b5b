package quabedor.callerid.ui.social;

import android.view.View;

class FriendListClickListener implements android.view.View.OnClickListener {
    final SocialFriendListFragment fragment;

    FriendListClickListener(SocialFriendListFragment socialfriendlistfragment1) {
        super();
        fragment = socialfriendlistfragment1;
    }

    /**
     * Forwards every click to the fragment's action listener, which must be non-null by then.
     */
    @Override
    public void onClick(View view) {
        fragment.actionListener.onActionClicked();
    }
}
