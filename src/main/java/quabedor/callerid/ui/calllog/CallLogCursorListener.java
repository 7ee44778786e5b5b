/*
 * Forwards a finished query's cursor unchanged to the fragment, which binds it to its list.
 */
package quabedor.callerid.ui.calllog;

import android.database.Cursor;

import quabedor.callerid.query.QueryResultListener;

class CallLogCursorListener implements QueryResultListener {
  final CallLogFragment fragment;

  CallLogCursorListener(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Cursor result) {
    fragment.bindCursor(result);
  }
}
