package quabedor.callerid.services.phonebook;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseArray;

import java.util.ArrayList;

import quabedor.callerid.contacts.CallLogSyncTable;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.UploadContactModel;
import quabedor.callerid.services.d.CallLogSyncer;

/**
 * Finds the phone contacts that were added, changed or removed since the last run (hash per luid in
 * the clsync table) and copies their names and photos into the system call log. Int extra "sync":
 * 1 = app start / upgrade / registration, 2 = call-log screen.
 */
public class CallLogSyncService extends IntentService {
	private static final String TAG = "CallLogSyncService";
	private static final int DELTA_ADDED = 1;
	private static final int DELTA_CHANGED = 2;
	private static final int DELTA_REMOVED = 3;

	public CallLogSyncService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int sync = intent == null ? 0 : intent.getIntExtra("sync", 0);
		Logger.logWithTag(TAG, "sync " + sync);
		CallLogSyncTable table = new CallLogSyncTable();
		CallLogSyncer syncer = new CallLogSyncer(this);
		SparseArray<UploadContactModel> stored = new SparseArray<UploadContactModel>();
		for (UploadContactModel model : table.getAllContacts()) {
			stored.put(model.getLuid(), model);
		}
		SparseArray<UploadContactModel> current = readPhoneContacts();
		for (int i = 0; i < current.size(); i++) {
			UploadContactModel model = current.valueAt(i);
			UploadContactModel old = stored.get(model.getLuid());
			if (old == null) {
				table.insertContact(model);
				syncNumbers(syncer, model.getNumbersList(), DELTA_ADDED);
			} else {
				stored.remove(model.getLuid());
				if (old.getHash() != model.getHash()) {
					table.updateContact(model);
					syncNumbers(syncer, model.getNumbersList(), DELTA_CHANGED);
					ArrayList<String> dropped = new ArrayList<String>(old.getNumbersList());
					dropped.removeAll(model.getNumbersList());
					syncNumbers(syncer, dropped, DELTA_CHANGED);
				}
			}
		}
		for (int i = 0; i < stored.size(); i++) {
			UploadContactModel old = stored.valueAt(i);
			table.deleteContact(old);
			syncNumbers(syncer, old.getNumbersList(), DELTA_REMOVED);
		}
	}

	private void syncNumbers(CallLogSyncer syncer, ArrayList<String> numbers, int delta) {
		for (String number : numbers) {
			if (number.length() > 0) {
				syncer.onPhoneContactChanged(number, delta);
			}
		}
	}

	/**
	 * One model per contact: its numbers, and a hash over numbers, name and photo id.
	 */
	private SparseArray<UploadContactModel> readPhoneContacts() {
		SparseArray<UploadContactModel> contacts = new SparseArray<UploadContactModel>();
		String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID};
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				int luid = cursor.getInt(0);
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				UploadContactModel model = contacts.get(luid);
				if (model == null) {
					model = new UploadContactModel();
					model.setLuid(luid);
					model.addEntry(cursor.getString(2), 1, String.valueOf(luid));
					model.addEntry(String.valueOf(cursor.getLong(3)), 2, String.valueOf(luid));
					contacts.put(luid, model);
				}
				model.addNumber(number);
				model.addEntry(number, 3, String.valueOf(luid));
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		for (int i = 0; i < contacts.size(); i++) {
			contacts.valueAt(i).generateHashCode();
		}
		return contacts;
	}
}
