/*
 * Runs when the call log changes: it closes any showing progress dialog, refreshes the load state,
 * reloads the logs and resets the delete count to zero.
 */
package quabedor.callerid.ui.calllog;

import quabedor.callerid.log.Logger;

class CallLogChangeListener implements Runnable {
  final CallLogFragment fragment;

  CallLogChangeListener(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Logger.info("CallLogListChangeListener called");
    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
      fragment.progressDialog.dismiss();
      fragment.progressDialog = null;
    }
    fragment.updateLoadState();
    fragment.loadCallLogs();
    fragment.showDeleteCount(0);
  }
}
