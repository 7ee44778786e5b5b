/*
 * Lets the list adapter page in more call logs through the fragment and ask whether any remain.
 */
package quabedor.callerid.ui.calllog;

class CallLogCallback implements CallLogListener {
  final CallLogFragment fragment;

  CallLogCallback(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    fragment.loadCallLogs();
  }

  @Override
  public boolean hasMoreItems() {
    return fragment.canLoadMore;
  }
}
