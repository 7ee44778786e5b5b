package quabedor.callerid.ui.social;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import quabedor.callerid.R;
import quabedor.callerid.social.Contact;

/**
 * The Facebook friends of the hosting FriendsHolder as a multiple-choice list; the done button
 * goes to the host's action listener.
 */
public class SocialFriendListFragment extends Fragment {

    public interface ActionListener {
        void onActionClicked();
    }

    ActionListener actionListener;
    private FriendsHolder friendsHolder;
    private ListView listView;
    private final ArrayList<Contact> friends = new ArrayList<Contact>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        actionListener = (ActionListener) context;
        friendsHolder = (FriendsHolder) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_friend_list, container, false);
        listView = (ListView) view.findViewById(R.id.friend_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        view.findViewById(R.id.friend_list_done).setOnClickListener(new FriendListClickListener(this));
        showFriends();
        return view;
    }

    /**
     * Shows the holder's friends; does nothing before the view exists or while none are loaded.
     */
    void showFriends() {
        LinkedHashMap<String, Contact> map = friendsHolder.getFriends();
        if (listView == null || map == null) {
            return;
        }
        friends.clear();
        friends.addAll(map.values());
        listView.setAdapter(new ArrayAdapter<Contact>(getActivity(), android.R.layout.simple_list_item_multiple_choice, friends));
    }

    ArrayList<Contact> getSelectedFriends() {
        ArrayList<Contact> selected = new ArrayList<Contact>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < friends.size(); i++) {
            if (checked.get(i)) {
                selected.add(friends.get(i));
            }
        }
        return selected;
    }
}
