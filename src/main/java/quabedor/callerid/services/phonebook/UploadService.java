package quabedor.callerid.services.phonebook;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import quabedor.callerid.contacts.PhonebookTable;
import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.PBResponseNamedArrayList;
import quabedor.callerid.model.PhoneBookEntry;
import quabedor.callerid.model.PhoneBookResponse;
import quabedor.callerid.model.UploadContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.ui.registration.RegistrationSyncManager;
import quabedor.callerid.util.AppUtils;

/**
 * Uploads the phonebook contacts that were added, changed or removed since the last upload (hash
 * per look-up key in the phonebook table) with POST /phonebook/{me}, and stores the guids the
 * server answers. Int extra "sync": 1 = registration, 2 = daily, 3 = DB upgrade.
 */
public class UploadService extends IntentService {
	private static final String TAG = "UploadService";
	static final int CATEGORY_NAME = 1;
	static final int CATEGORY_NUMBER = 3;
	private static final int DELTA_ADDED = 1;
	private static final int DELTA_CHANGED = 2;
	private static final int DELTA_REMOVED = 3;

	public UploadService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int sync = intent == null ? 0 : intent.getIntExtra("sync", 0);
		Logger.logWithTag(TAG, "sync " + sync);
		RegistrationSyncManager.setSyncInProgress(true);
		try {
			upload();
		} finally {
			RegistrationSyncManager.setSyncInProgress(false);
		}
	}

	private void upload() {
		PhonebookTable table = new PhonebookTable();
		List<UploadContactModel> stored = table.getAllContacts(1);
		List<UploadContactModel> changes = new ArrayList<UploadContactModel>();
		List<UploadContactModel> legacy = new ArrayList<UploadContactModel>();
		for (UploadContactModel model : readPhoneContacts().values()) {
			UploadContactModel old = findStored(stored, model);
			if (old == null) {
				model.setDeltaType(DELTA_ADDED);
				changes.add(model);
			} else {
				stored.remove(old);
				model.setGuid(old.getGuid());
				if (old.getLookUpKey() == null) {
					legacy.add(model);
				}
				if (old.getHash() != model.getHash() || old.getLookUpKey() == null) {
					model.setDeltaType(DELTA_CHANGED);
					changes.add(model);
				}
			}
		}
		for (UploadContactModel old : stored) {
			old.setDeltaType(DELTA_REMOVED);
			changes.add(old);
		}
		if (!changes.isEmpty()) {
			PBResponseNamedArrayList response = send(changes);
			if (response == null) {
				return;
			}
			save(table, changes, legacy, response);
		}
		KnowCallerPrefs.putLong("lastpbupdate", Long.valueOf(System.currentTimeMillis()));
	}

	/**
	 * Rows match by look-up key; rows written before the key column existed match by luid.
	 */
	private UploadContactModel findStored(List<UploadContactModel> stored, UploadContactModel model) {
		for (UploadContactModel old : stored) {
			if (old.getLookUpKey() == null ? old.getLuid() == model.getLuid()
					: old.getLookUpKey().equals(model.getLookUpKey())) {
				return old;
			}
		}
		return null;
	}

	private PBResponseNamedArrayList send(List<UploadContactModel> changes) {
		JSONObject body = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (UploadContactModel model : changes) {
				JSONObject contact = new JSONObject();
				contact.put("luid", model.getLuid());
				contact.put("guid", model.getGuid());
				contact.put("delta", model.getDeltaType());
				if (model.getDeltaType() != DELTA_REMOVED) {
					JSONArray entries = new JSONArray();
					for (PhoneBookEntry entry : model.getEntries()) {
						JSONObject item = new JSONObject();
						item.put("category", entry.getCategory());
						item.put("value", entry.getValue());
						entries.put(item);
					}
					contact.put("entries", entries);
				}
				array.put(contact);
			}
			body.put("contact_entry", array);
		} catch (JSONException e) {
			Logger.error(e.getMessage(), e);
			return null;
		}
		String path = "/phonebook/" + AppUtils.removePlus(User.getInstance().getPhoneNumber());
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		RequestManager.getInstance().addRequest(new ApiRequestBuilder(path)
				.setMethod(Request.Method.POST)
				.setBody(body)
				.setJsonListener(future)
				.setErrorListener(future)
				.setResponseClass(PBResponseNamedArrayList.class)
				.setType("gson")
				.build());
		try {
			return (PBResponseNamedArrayList) (Object) future.get(180000, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			Logger.logWithTag(TAG, "Phonebook upload failed: " + e);
			return null;
		}
	}

	private void save(PhonebookTable table, List<UploadContactModel> changes, List<UploadContactModel> legacy,
			PBResponseNamedArrayList response) {
		Map<Integer, Long> guids = new HashMap<Integer, Long>();
		if (response.getList() != null) {
			for (PhoneBookResponse entry : response.getList()) {
				guids.put(entry.getLuid(), entry.getGuid());
			}
		}
		for (UploadContactModel model : changes) {
			Long guid = guids.get(model.getLuid());
			if (guid != null) {
				model.setGuid(guid);
			}
			if (model.getDeltaType() == DELTA_ADDED) {
				table.insertContact(model);
			} else if (legacy.contains(model)) {
				table.updateByLuid(model);
			} else if (model.getDeltaType() == DELTA_CHANGED) {
				table.updateByLookUpKey(model);
			} else if (model.getLookUpKey() == null) {
				DatabaseProvider.getWritableDatabase().delete(PhonebookTable.PHONEBOOK, PhonebookTable.LUID + "=?",
						new String[]{String.valueOf(model.getLuid())});
			} else {
				table.deleteByLookUpKey(model);
			}
		}
	}

	/**
	 * One model per contact (keyed by look-up key): its name and normalized numbers, and their hash.
	 */
	private Map<String, UploadContactModel> readPhoneContacts() {
		Map<String, UploadContactModel> contacts = new LinkedHashMap<String, UploadContactModel>();
		String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER};
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				int luid = cursor.getInt(0);
				String lookUpKey = cursor.getString(1);
				String number = cursor.getString(3);
				if (AppUtils.isEmpty(number) || lookUpKey == null) {
					continue;
				}
				UploadContactModel model = contacts.get(lookUpKey);
				if (model == null) {
					model = new UploadContactModel();
					model.setModelType(1);
					model.setLuid(luid);
					model.setLookUpKey(lookUpKey);
					model.addEntry(cursor.getString(2), CATEGORY_NAME, lookUpKey);
					contacts.put(lookUpKey, model);
				}
				model.addEntry(AppUtils.normalizeNumber(number, null), CATEGORY_NUMBER, lookUpKey);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		for (UploadContactModel model : contacts.values()) {
			model.generateHashCode();
		}
		return contacts;
	}
}
