/*
 * Local broadcast receiver that closes the popup without dismissing the call-log entry; the
 * activity registers it for the post-call popup action.
 */
package quabedor.callerid.ui.misscall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishViewReceiver extends BroadcastReceiver {

    final MissedCallPopupActivity activity;

    FinishViewReceiver(MissedCallPopupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finishView(false);
    }
}
