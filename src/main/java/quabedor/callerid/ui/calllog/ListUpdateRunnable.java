/*
 * Handles a block list change: with call type filter 8 it reloads the logs; otherwise it only
 * redraws the current list.
 */
package quabedor.callerid.ui.calllog;

class ListUpdateRunnable implements Runnable {
  final BlockListReceiver listener;

  ListUpdateRunnable(BlockListReceiver listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.fragment.callTypeFilter == 8) {
      listener.fragment.loadCallLogs();
    } else {
      listener.fragment.adapter.notifyDataSetChanged();
    }
  }
}
