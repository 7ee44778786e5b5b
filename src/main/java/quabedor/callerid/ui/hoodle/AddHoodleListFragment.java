/*
 * Shows a list fragment whose adapter is built from the ids in HoodleRemovedIdsStore, with a
 * swipe-aware touch listener that reports to HoodleSelectionListener. The layout is inflated in
 * onCreateView. The adapter and touch listener are wired in onViewCreated, once the list view
 * exists. The start, resume and destroy overrides only call the superclass.
 */
package quabedor.callerid.ui.hoodle;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import quabedor.callerid.R;
import quabedor.callerid.hoodle.HoodleRemovedIdsStore;
import quabedor.callerid.ui.common.TouchSwipeListener;

public class AddHoodleListFragment extends ListFragment
{
	private ListView listView = null;
	HoodleListAdapter adapter;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_hoodle_list_fragment, container, false);
    }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	adapter = new HoodleListAdapter(getActivity(), HoodleRemovedIdsStore.getInstance().getRemovedIds());
    	// getListView needs the view returned by onCreateView, so this step can only run after
    	// that view has been created.
    	listView = getListView();
    	setListAdapter(adapter);
    	setupTouchListener();
    }
	
	private void setupTouchListener() {
        TouchSwipeListener listener = new TouchSwipeListener(listView, new HoodleSelectionListener(this));
        listView.setOnTouchListener(listener);
    }
	
	@Override
    public void onStart(){
        super.onStart();
    }
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
}
