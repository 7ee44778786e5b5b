package quabedor.callerid.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import quabedor.callerid.controller.call.CallManager;

/**
 * Hands the phone's call states to CallManager: "outgoing" with the dialled number, or the
 * RINGING / OFFHOOK / IDLE state with the incoming number.
 */
public class CallStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			CallManager.getInstance().onPhoneStateChanged("outgoing", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (state != null) {
				CallManager.getInstance().onPhoneStateChanged(state, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
			}
		}
	}
}
