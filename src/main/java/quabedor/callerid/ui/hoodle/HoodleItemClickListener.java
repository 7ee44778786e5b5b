/*
 * Starts the removal animation for a hoodle row when its action area is tapped.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;
import android.view.View.OnClickListener;

import quabedor.callerid.R;

class HoodleItemClickListener implements OnClickListener {

	final HoodleListAdapter adapter;
	
	HoodleItemClickListener(HoodleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_action_layout) {
			// HoodleListAdapter.getView writes both tags on each bind, so position and row match
			// the row last bound to this view.
			int position = (Integer) v
					.getTag(R.string.add_hoodle_position_key);
			View row = (View) v.getTag(R.string.add_hoodle_view_key);
			adapter.animateRemove(row, position);
		}

	}

}
