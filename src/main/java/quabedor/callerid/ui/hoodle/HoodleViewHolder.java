/*
 * Caches the views of one hoodle row. dismissed is set after the row's collapse animation, so
 * getView builds a new row instead of reusing it.
 */
package quabedor.callerid.ui.hoodle;

import android.widget.LinearLayout;
import android.widget.TextView;

class HoodleViewHolder {

	final HoodleListAdapter adapter;
	
	HoodleViewHolder(HoodleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView nameView;
	TextView descView;
	LinearLayout actionLayout;
	public boolean dismissed;
	
}
