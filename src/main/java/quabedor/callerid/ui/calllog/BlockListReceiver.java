package quabedor.callerid.ui.calllog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the local broadcast quabedor.callerid.action.refreshblocklist and updates the list on
 * the UI thread, while the activity is alive.
 */
class BlockListReceiver extends BroadcastReceiver {
  final CallLogFragment fragment;

  BlockListReceiver(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Activity activity = fragment.getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new ListUpdateRunnable(this));
    }
  }
}
