package quabedor.callerid.ui.social;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import quabedor.callerid.social.Contact;
import quabedor.callerid.social.FacebookProvider;
import quabedor.callerid.ui.BaseAppActivity;

/**
 * Lets the user pick Facebook friends to tag. The friends are loaded on a worker thread; the
 * picked ones are returned as the FBSelectedFriendList extra with RESULT_OK.
 */
public class SocialFriendListScreen extends BaseAppActivity implements FriendsHolder, SocialFriendListFragment.ActionListener {
    private LinkedHashMap<String, Contact> friends;
    private SocialFriendListFragment fragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fragment = (SocialFriendListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new SocialFriendListFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        final FacebookProvider facebookProvider = FacebookProvider.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, Contact> loaded = new LinkedHashMap<String, Contact>(facebookProvider.getFriendsMap());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setFriends(loaded);
                        fragment.showFriends();
                    }
                });
            }
        }).start();
    }

    @Override
    public LinkedHashMap<String, Contact> getFriends() {
        return friends;
    }

    @Override
    public void setFriends(LinkedHashMap<String, Contact> friends) {
        this.friends = friends;
    }

    @Override
    public void onActionClicked() {
        ArrayList<Contact> selected = fragment.getSelectedFriends();
        setResult(RESULT_OK, new Intent().putExtra("FBSelectedFriendList", selected));
        finish();
    }
}
