/*
 * Runs the fragment's visible-row refresh on a message with what 0, which scheduleRefresh posts
 * after a 100 ms delay.
 */
package quabedor.callerid.ui.calllog;

import android.os.Handler;
import android.os.Message;

class CallLogHandler extends Handler {
    final CallLogFragment host;

    CallLogHandler(CallLogFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                host.refreshVisibleHolders();
                break;
        }
    }
}
