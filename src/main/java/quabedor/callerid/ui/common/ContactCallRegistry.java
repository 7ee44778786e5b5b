/*
 * Process-wide hub that watches the contacts and call log providers and passes change events on to
 * registered listeners. Each provider observer is registered only while at least one listener of
 * its kind exists: from the first add until the last removal. The observers do not notify
 * directly. They call scheduleNotify, which replaces any pending message of that kind with one
 * delayed by 1200 ms, so a burst of changes yields one callback. NotifyHandler then calls the
 * matching notify method. clearAll drops pending messages, both lists and the singleton.
 */
package quabedor.callerid.ui.common;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.concurrent.ConcurrentLinkedQueue;

import quabedor.callerid.App;

public class ContactCallRegistry {

	/**
	 * These codes must match NotifyHandler and the observers, which use the literals 2 and 1.
	 */
	private final int CONTACTS_MSG = 2;
	private final int CALLLOG_MSG = 1;

	private ContentObserver contactsObserver = null;
	private ContentObserver callLogObserver = null;

	private ConcurrentLinkedQueue<ContactsListener> contactsListeners = null;
	private ConcurrentLinkedQueue<CallLogListener> callLogListeners = null;

	private Context context = null;
	private Handler handler;

	private static ContactCallRegistry instance;

	private ContactCallRegistry() {
		this.context = App.getInstance().getApplicationContext();
		// Handler() binds to the looper of the thread that first calls getInstance, so listener
		// callbacks run on that thread.
		handler = new NotifyHandler(this);
		// The CallLogObserver posts message 2, which reaches the contacts listeners, and the
		// ContactsObserver posts message 1, which reaches the call log listeners. Registered on
		// the contacts and call log URIs respectively, each URI reaches its matching listener
		// list.
		contactsObserver = new CallLogObserver(this);
		callLogObserver = new ContactsObserver(this);
		contactsListeners = new ConcurrentLinkedQueue<ContactsListener>();
		callLogListeners = new ConcurrentLinkedQueue<CallLogListener>();
	}

	public static ContactCallRegistry getInstance() {
		// Creates a new instance on the first call and again after clearAll has set the field to
		// null.
		if (null == instance) {
			instance = new ContactCallRegistry();
		}
		return instance;
	}

	public void addContactsListener(ContactsListener contactsListener) {
		// Duplicates are ignored, and the size check after adding means the observer is registered
		// only on the change from zero to one listener.
		if (contactsListeners.contains(contactsListener) == false) {
			contactsListeners.add(contactsListener);
			if (contactsListeners.size() == 1) {
				setContactsObserving(true);
			}
		}
	}

	public void removeContactsListener(ContactsListener contactsListener) {
		// Removing an unknown listener does nothing, so the observer is unregistered only when a
		// real removal empties the list.
		if (contactsListeners.contains(contactsListener)) {
			contactsListeners.remove(contactsListener);
			if (contactsListeners.isEmpty()) {
				setContactsObserving(false);
			}
		}
	}

	public void addCallLogListener(CallLogListener callLogListener) {
		if (callLogListeners.contains(callLogListener) == false) {
			callLogListeners.add(callLogListener);
			if (callLogListeners.size() == 1) {
				setCallLogObserving(true);
			}
		}
	}

	public void removeCallLogListener(CallLogListener callLogListener) {
		if (callLogListeners.contains(callLogListener)) {
			callLogListeners.remove(callLogListener);
			if (callLogListeners.isEmpty()) {
				setCallLogObserving(false);
			}
		}
	}

	public void notifyCallLogListeners() {
		// ConcurrentLinkedQueue iteration is weakly consistent, so a listener can remove itself
		// during its callback without a ConcurrentModificationException.
		for (CallLogListener listener : callLogListeners) {
			if (listener != null) {
				listener.onCallLogChanged();
			}
		}
	}

	final void notifyContactsListeners() {
		for (ContactsListener listener : contactsListeners) {
			if (listener != null) {
				listener.onContactsChanged();
			}
		}
	}

	public void clearAll() {
		// remove any pending messages so that it does not post to uninitialized
		// or null listeners
		scheduleNotify(CONTACTS_MSG, true);
		scheduleNotify(CALLLOG_MSG, true);

		// empty the lists
		callLogListeners.clear();
		contactsListeners.clear();

		// instance reference is removed, any pending content change events will
		// post to empty lists
		instance = null;
	}

	private void setContactsObserving(boolean observing) {
		if (observing) {
			context.getContentResolver().registerContentObserver(
					ContactsContract.Contacts.CONTENT_URI, false, contactsObserver);
		} else {
			context.getContentResolver().unregisterContentObserver(
					contactsObserver);
		}
	}

	private void setCallLogObserving(boolean observing) {
		if (observing) {
			context.getContentResolver().registerContentObserver(
					CallLog.Calls.CONTENT_URI, false, callLogObserver);
		} else {
			context.getContentResolver().unregisterContentObserver(
					callLogObserver);
		}
	}

	final void scheduleNotify(int whatToSend, boolean removeOnly) {
		if (null != handler) {
			// Removing before re-posting gives a debounce. A change at 0 ms posts for 1200 ms; a
			// second change at 500 ms replaces it with one at 1700 ms.
			if (handler.hasMessages(whatToSend)) {
				handler.removeMessages(whatToSend);
			}
			if (removeOnly == false) {
				handler.sendEmptyMessageDelayed(whatToSend, 1200L);
			}
		}
	}

	
}
