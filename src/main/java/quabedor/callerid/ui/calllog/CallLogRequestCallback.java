/*
 * Handles results of paged call log requests, each carrying an index from AbstractIndexedRequest.
 * A result counts only when that index equals the fragment's queryId, so replies to older requests
 * are dropped. A matching cursor is appended to the adapter on the UI thread, and the date of its
 * last row becomes fragment.lastDate for the next page. loadingMore is cleared when that work is
 * done.
 */
package quabedor.callerid.ui.calllog;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.calllog.backup.AbstractIndexedRequest;
import quabedor.callerid.log.Logger;

class CallLogRequestCallback extends AbstractIndexedRequest<Cursor> {
  final CallLogFragment fragment;

  CallLogRequestCallback(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRequestComplete(Object requestData) {
    Logger.logWithTag(CallLogFragment.TAG, "onRequestComplete   mBackCallLogReqID:" + fragment.queryId
        + ":getReqID:"
        + this.getIndex());
    // A stale reply still clears loadingMore here, so a superseded request does not block further
    // paging.
    if (fragment.queryId != this.getIndex()) {
      fragment.loadingMore = false;
      return;
    }
    if (requestData != null) {
      final Cursor cursor = (Cursor) requestData;
      final Activity activity = fragment.getActivity();
      if (activity != null && !activity.isFinishing()) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (cursor != null && cursor.getCount() > 0) {
              // A page with fewer than 20 rows, say 12, is taken as the last, so canLoadMore turns
              // false.
              if (cursor.getCount() < 20) {
                fragment.canLoadMore = false;
              }
              // The last row's date is kept as the point the next page continues from.
              if (cursor.moveToLast()) {
                fragment.lastDate =
                    cursor.getLong(cursor.getColumnIndex("date"));
              }
              // Rewinds so that appendCursor starts at the first row.
              cursor.moveToFirst();
              fragment.adapter.appendCursor(cursor);
              if (fragment.showLoadingIndicator) {
                fragment.adapter.notifyLoadComplete();
              } else {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.loadMoreButton.setVisibility(View.GONE);
              }
            } else {
              // An empty cursor ends paging as well.
              fragment.canLoadMore = false;
              if (fragment.showLoadingIndicator) {
                fragment.adapter.notifyLoadComplete();
              } else {
                fragment.loadMoreButton.setVisibility(View.GONE);
                Toast.makeText(App.getInstance().getApplicationContext(),
                    R.string.no_more_call_records, Toast.LENGTH_SHORT).show();
              }
            }
            fragment.loadingMore = false;
          }
        });
      }
    }
  }

  @Override
  public void onResponseError(Object requestData) {
    Logger.logWithTag(CallLogFragment.TAG, "onResponseError   mBackCallLogReqID:" + fragment.queryId + ":getReqID:"
        + this.getIndex());
    // Unlike onRequestComplete, a stale error leaves loadingMore as it is.
    if (fragment.queryId != this.getIndex()) {
      return;
    }
    fragment.loadingMore = false;
    if (fragment.showLoadingIndicator) {
      fragment.adapter.notifyLoadComplete();
    } else {
      fragment.loadMoreButton.setVisibility(View.GONE);
    }
  }
}
