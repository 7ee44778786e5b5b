/*
 * Opens a missed-call popup when the launch-popup action arrives. It reads the unread calls (query
 * argument 6) and the most recent call from CallLogDatabase. If the latest call is neither missed
 * nor outgoing and its number is not a stored contact, it shows an unknown-call popup for that
 * call; otherwise it falls back to the first unread call. The popup values go into a Bundle, and
 * MissedCallPopupTask starts the activity on the main thread.
 */
package quabedor.callerid.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import quabedor.callerid.database.calllog.CallLogDatabase;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.log.Logger;

public class LaunchPopupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent!=null && intent.getAction()!=null && intent.getAction().equals("quabedor.callerid.action.launchpopup")) {
			showCallPopup();
		}
	}

	private void showCallPopup() {
		CallLogDatabase callLogDatabase = CallLogDatabase.getInstance();
		boolean didShow = false;
		Cursor lastCallCursor = callLogDatabase.getLastCall();
		// Both cursors are opened before either is read, and each is used only when non-null.
		Cursor cursor = callLogDatabase.getUnreadCalls(6);

		String numberText = null;
		int id = 0, unreadCallCount = 0;
		long timestamp = 0;
		if (cursor != null) {
			unreadCallCount = cursor.getCount();
			Logger.debug("Unread call count is : "+unreadCallCount);
			// Only the first unread row is read. Its number, date and id become the fallback popup
			// values, and the row count is passed on as the call count.
			if (unreadCallCount > 0) {
				cursor.moveToFirst();
				numberText = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				timestamp = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
				id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
				Logger.debug("mLastCallQueryHandler :"+ "numberText " + numberText   + ":id:"+id);
			}
			cursor.close();
		}

		if (lastCallCursor != null && lastCallCursor.moveToFirst()) {
			Logger.debug("CallPresenter:"+DatabaseUtils.dumpCurrentRowToString(lastCallCursor));
			String lastNumber = lastCallCursor.getString(lastCallCursor.getColumnIndex(CallLog.Calls.NUMBER));
			boolean isContact = ContactStore.newInstance().hasContact(lastNumber);
			int callType = lastCallCursor.getInt(lastCallCursor.getColumnIndex(CallLog.Calls.TYPE));
			// For example, an incoming call from a number not in contacts passes this test. A
			// missed or outgoing call, or any call from a saved contact, leaves didShow false and
			// keeps the unread-call values.
			if(callType != CallLog.Calls.MISSED_TYPE && callType != CallLog.Calls.OUTGOING_TYPE && !isContact) {
				// This overwrites the id and timestamp taken from the unread cursor, so the
				// unknown-call popup refers to this call, while unreadCallCount stays as counted.
				id = lastCallCursor.getInt(lastCallCursor.getColumnIndex(CallLog.Calls._ID));
				timestamp = lastCallCursor.getLong(lastCallCursor.getColumnIndex(CallLog.Calls.DATE));
				didShow = true;
				startMissedCallPopup(didShow, callType, lastNumber, timestamp, id, unreadCallCount);
			}
			lastCallCursor.close();
		}

		// The fallback runs only when no unknown-call popup was started and at least one unread
		// call exists. It passes call type 0 and a false flag, so at most one popup starts per
		// broadcast.
		if (!didShow && unreadCallCount > 0) {
			startMissedCallPopup(didShow, 0, numberText, timestamp, id, unreadCallCount);
		}
	}

	/**
	 * Packs the popup parameters into extras under fixed keys; call_popup_unknown carries the
	 * isUnknownCallPopup flag.
	 */
	private void startMissedCallPopup(boolean isUnknownCallPopup,
			int unknownCallType, String phoneNo, long timestamp, int id,
			int callCount) {
		Logger.debug("startMissedCallPopupActivity: phoneNo: "+phoneNo  + ":isUnknownCallPopup:"+isUnknownCallPopup);
		Bundle extras = new Bundle();
		extras
				.putBoolean("call_popup_unknown",isUnknownCallPopup);
		extras.putString("phone_number", phoneNo);
		extras.putInt("unknown_call_type", unknownCallType);
		extras.putInt("call_count", callCount);
		extras.putLong("timestamp", timestamp);
		extras.putInt("call_id", id);

		// The activity start is deferred to the main looper; MissedCallPopupTask uses this bundle
		// unchanged.
		new Handler(Looper.getMainLooper()).post(new MissedCallPopupTask(this, extras));
	}


}
