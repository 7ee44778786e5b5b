/*
 * Allows every selected entry of the hoodle list to be dismissed and removes each one through the
 * adapter.
 */
package quabedor.callerid.ui.hoodle;

import android.widget.ListView;

import quabedor.callerid.ui.common.ListSelectionCallback;

class HoodleSelectionListener implements ListSelectionCallback {

	final AddHoodleListFragment fragment;
	
	HoodleSelectionListener(AddHoodleListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean canDismiss(int position) {
		return true;
	}

	@Override
	public void onDismiss(ListView list, int[] selectedIds) {
		for (int id : selectedIds) {
			// Each removal goes through the adapter first. A single notifyDataSetChanged
			// afterwards redraws the list once for the whole batch.
			fragment.adapter.removeHoodle(id);
		}
		fragment.adapter.notifyDataSetChanged();
	}

}
