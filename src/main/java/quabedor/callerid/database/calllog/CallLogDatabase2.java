package quabedor.callerid.database.calllog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.log.Logger;

/**
 * Queue of call log deletes still to be sent to the server. Each row holds the request endpoint
 * and, for a POST, its JSON body.
 */
public class CallLogDatabase2 {
	private static final String TABLE_PENDING_DELETES = "pending_call_log_deletes";
	private static final String _ID = "_id";
	private static final String DELETE_JSON_OBJECT = "delete_json_object";
	private static final String DELETE_REQUEST_ENDPOINT = "delete_request_endpoint";

	public String createTableSql() {
		Logger.debug("create pending call log delete table SQL ");
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_PENDING_DELETES).append(" (");
		sql.append(_ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT");
		sql.append(",").append(DELETE_JSON_OBJECT).append(" TEXT");
		sql.append(",").append(DELETE_REQUEST_ENDPOINT).append(" TEXT");
		sql.append(")");
		return sql.toString();
	}

	/**
	 * All pending rows, oldest first. The caller must close the cursor.
	 */
	public Cursor getPendingDeleteRequests() {
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		return db.query(TABLE_PENDING_DELETES, new String[] { _ID, DELETE_JSON_OBJECT, DELETE_REQUEST_ENDPOINT },
				null, null, null, null, _ID + " ASC");
	}

	/**
	 * Queues a delete for the server: a POST of the JSON to the endpoint, or a DELETE of the
	 * endpoint when json is null.
	 */
	public long addPendingDeleteRequest(String json, String endpoint) {
		ContentValues values = new ContentValues();
		values.put(DELETE_JSON_OBJECT, json);
		values.put(DELETE_REQUEST_ENDPOINT, endpoint);
		return DatabaseProvider.getWritableDatabase().insert(TABLE_PENDING_DELETES, null, values);
	}

	public void removePendingDeleteRequest(int rowId) {
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		db.delete(TABLE_PENDING_DELETES, _ID + " = ?", new String[] { String.valueOf(rowId) });
	}
}
