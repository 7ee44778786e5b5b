/*
 * Scroll hooks for the call log list. When scrolling stops, it refreshes the visible rows. On each
 * scroll event it copies the layout counts into the fragment. At the end of the list it then pages
 * in older backed-up logs or shows a no-more-records toast once.
 */
package quabedor.callerid.ui.calllog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.util.AppUtils;

class CallLogScrollListener extends RecyclerView.OnScrollListener {
  final CallLogFragment fragment;

  CallLogScrollListener(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // Any pending refresh is cancelled first, so only this refresh runs.
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      fragment.cancelPendingRefresh();
      fragment.refreshVisibleHolders();
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    fragment.layoutManager = (LinearLayoutManager) fragment.callLogsList.getLayoutManager();
    fragment.visibleChildCount = fragment.layoutManager.getChildCount();
    fragment.totalItemCount = fragment.layoutManager.getItemCount();
    fragment.firstVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition();
    // Scrolled to the end of the list
    if (fragment.totalItemCount - fragment.visibleChildCount == fragment.firstVisiblePosition) {
      // For example, 50 items with 10 visible reach the end when the first visible position is 40.
      // Paging runs only with backup enabled, outside past-history mode, and while canLoadMore
      // holds; if history is still loading, the loading indicator is shown instead.
      if (AppUtils.shouldBackupCallLog() && !fragment.showPastHistory && fragment.canLoadMore) {
        fragment.updateEmptyState();
        if (fragment.historyLoading) {
          fragment.showLoadingHistory(true);
        } else {
          Logger.debug("Transport : OnScroll load more call logs");
          fragment.loadMoreCallLogs();
        }
      } else if (AppUtils.shouldBackupCallLog() && !fragment.showPastHistory
          && !fragment.canLoadMore && fragment.loadEnabled) {
        // Clearing loadEnabled makes the toast appear once, not on every scroll event at the end.
        fragment.loadEnabled = false;
        Toast
            .makeText(App.getInstance().getApplicationContext(),
                R.string.no_more_call_records, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
