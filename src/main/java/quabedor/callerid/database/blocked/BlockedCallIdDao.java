/*
 * Keeps blocked call ids as integer rows in one SQLite table. add and delete each insert or remove
 * a single id inside a transaction, getBlockedCallIds loads every stored id into a HashSet for
 * lookups, and unblockCallIdRange deletes rows by a pair of bounds. SQL errors are logged rather
 * than thrown, so callers get no signal that a write failed.
 */
package quabedor.callerid.database.blocked;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.HashSet;
import java.util.List;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.log.Logger;

public class BlockedCallIdDao implements Dao<Long>{
	
	
	public static final String TABLE_NAME = "blockedcallids";
	private static final String CALL_ID = "call_id";
	
	@Override
	public void update(Long callId) {
		
		
	}
	
	@Override
	public void add(Long callId) {
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// Nothing checks for an existing row, so adding the same id twice stores two rows,
			// though getBlockedCallIds still returns it once.
			values.put(CALL_ID, callId);
			db.insert(TABLE_NAME, null, values);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	@Override
	public void delete(Long callId) {
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			// Removes every row holding this id, including duplicates left by repeated adds.
			db.delete(TABLE_NAME, CALL_ID + "=?",
					new String[] { String.valueOf(callId) });
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	

	public HashSet<Long> getBlockedCallIds() {
		Cursor cursor = null;
		HashSet<Long> callIdSet = new HashSet<Long>();

		try {
			SQLiteDatabase db = DatabaseProvider
					.getWritableDatabase();
			cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
			if (cursor != null) {
				// moveToFirst returns false on an empty table, so the loop is skipped and an empty
				// set is returned.
				for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
					// getColumnIndexOrThrow throws if the column is missing; the catch below logs
					// it and the ids read so far are returned.
					long callId = cursor.getLong(cursor.getColumnIndexOrThrow(CALL_ID));
					callIdSet.add(callId);
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return callIdSet;
	}

	public String createTableSql() {

		Logger.debug("create block call ids table SQL ");
		// _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse ids of deleted
		// rows; call_id has no unique constraint.
		String createTableQuery = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " (" 
				+ BaseColumns._ID  + " INTEGER"
				+ " PRIMARY KEY"
				+ "," + CALL_ID 	 + " INTEGER"
				+ ")";
		return createTableQuery;
	}

	@Override
	public List<Long> getAll() {
		
		return null;
	}

	public void unblockCallIdRange(long firstItem, long lastItem) {
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			// Deletes ids above firstItem or below lastItem, so only rows with lastItem <= call_id
			// <= firstItem remain; e.g. firstItem 50 and lastItem 20 keep 20 through 50.
			String selection = CALL_ID + ">? OR "+ CALL_ID + "<?";
			db.delete(TABLE_NAME, selection,
					new String[] { String.valueOf(firstItem) , String.valueOf(lastItem)});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}

	
}
