/*
 * Forwards the cursor's data-set events to the adapter: a change and an invalidation both make
 * every row rebind.
 */
package quabedor.callerid.ui.calllog;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
	final BaseCallLogAdapter adapter;

	AdapterDataObserver(BaseCallLogAdapter baseCallLogAdapter) {
		this.adapter = baseCallLogAdapter;
	}

	@Override
	public void onChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		adapter.notifyDataSetChanged();
	}
}
