package quabedor.callerid.ui.calllog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the local broadcast quabedor.callerid.action.refreshcallloglist and reloads the list.
 */
class CallLogReceiver extends BroadcastReceiver {
  final CallLogFragment fragment;

  CallLogReceiver(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    fragment.refreshOnUiThread();
  }
}
