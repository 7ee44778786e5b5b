package quabedor.callerid.calllog.backup;

import android.database.Cursor;
import android.provider.CallLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.database.calllog.BackupCallLogDao;
import quabedor.callerid.database.calllog.CallLogDatabase;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.BackupCallLogModel;
import quabedor.callerid.services.calllog.CallLogUploader;

/**
 * Copies the system call log into the backup table, and the backup table to the server. Both run
 * on the caller's thread and block.
 */
public class CallLogBackup {

	public CallLogBackup() {
	}

	/**
	 * Adds the system calls newer than the newest backed-up call to the backup table.
	 */
	public void backupCallLogsToDb() {
		BackupCallLogDao dao = new BackupCallLogDao();
		long since = 0;
		List<BackupCallLogModel> stored = dao.fetchByTimestamp(0);
		if (stored != null && !stored.isEmpty()) {
			// fetchByTimestamp lists the newest first
			since = stored.get(0).getDate() + 1;
		}

		Cursor cursor = CallLogDatabase.getInstance().queryCalls(-1, null, since, Long.MAX_VALUE,
				CallLog.Calls.DATE + " ASC");
		if (cursor == null) {
			return;
		}
		List<BackupCallLogModel> logs = new ArrayList<BackupCallLogModel>();
		try {
			while (cursor.moveToNext()) {
				logs.add(new BackupCallLogModel(
						cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)),
						cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)),
						cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)),
						cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION)),
						cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME))));
			}
		} finally {
			cursor.close();
		}
		dao.insertLogs(logs, true);
	}

	/**
	 * Uploads every backed-up call as {"call_entry": [{phone_number, call_time, call_type,
	 * duration, first_name, last_name}]}, the shape of BackupCalllogResponseArrayList.
	 */
	public void backupCallLogsToServer() {
		List<BackupCallLogModel> logs = new BackupCallLogDao().fetchByTimestamp(0);
		if (logs == null || logs.isEmpty()) {
			return;
		}
		try {
			JSONArray entries = new JSONArray();
			for (BackupCallLogModel log : logs) {
				JSONObject entry = new JSONObject();
				entry.put("phone_number", log.getNumber());
				entry.put("call_time", log.getDate());
				entry.put("call_type", log.getCall_type());
				entry.put("duration", log.getDuration());
				entry.put("first_name", log.getFirstName());
				entry.put("last_name", log.getLastName());
				entries.put(entry);
			}
			JSONObject body = new JSONObject();
			body.put("call_entry", entries);
			new CallLogUploader().uploadCallLog(body);
		} catch (JSONException e) {
			Logger.error(e.getMessage(), e);
		}
	}
}
