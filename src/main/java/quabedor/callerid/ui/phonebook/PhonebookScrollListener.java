/*
 * Watches the list's scroll state. Once scrolling becomes idle, it schedules a refresh with true
 * and refreshes the visible items at once; other states and scroll deltas are ignored.
 */
package quabedor.callerid.ui.phonebook;

import android.support.v7.widget.RecyclerView;

class PhonebookScrollListener extends RecyclerView.OnScrollListener {
	final PhonebookScreen screen;

	PhonebookScrollListener(PhonebookScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		switch (newState) {
			case RecyclerView.SCROLL_STATE_IDLE:
				screen.scheduleRefresh(true);
				screen.refreshVisibleItems();
				break;
			default:
				break;
		}
	}
}
