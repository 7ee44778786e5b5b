/*
 * Keeps blocked phone numbers in the SQLite table "blocked", opened through DatabaseProvider's
 * writable database. Each row holds a display number, a blocked number and two sync flags,
 * pending_upload and pending_delete. The Dao interface methods cast their Object argument to
 * BlockedContactModel and hand it to the typed insert, update and delete methods; getAll goes to
 * queryActive. markDeleted only flags a row, which queryActive and queryPending then leave out,
 * while deleteContact removes rows outright. The string builders return create, drop and copy SQL
 * for the main table and a temporary twin with the same columns, so rows can be moved between
 * them. Database errors are logged and not rethrown.
 */
package quabedor.callerid.database.blocked;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.BlockedContactModel;

public class BlockedContactDao implements Dao {
	
	private static final String BLOCKED_PHONE_NUMBER = "blocked_phone_number";
	private static final String DISPLAY_PHONE_NUMBER = "display_phone_number";
	private static final String PENDING_UPLOAD = "pending_upload";
	private static final String PENDING_DELETE = "pending_delete";
	private static final String TABLE_BLOCKED = "blocked";
	private static final String TABLE_BLOCKED_TEMP = "blocked_temp";
	private static final String _ID = "_id";

	@Override
	public void delete(Object object) {
		// The cast throws ClassCastException for any other type; the same holds for insert and
		// update.
		deleteContact( (BlockedContactModel)object);
		
	}

	@Override
	public void insert(Object object) {
		insertContact( (BlockedContactModel) object);
		
	}

	@Override
	public Collection getAll() {
		// Returns the rows not flagged for deletion, not every row; queryAll is the unfiltered
		// read.
		return queryActive();
	}

	@Override
	public void update(Object object) {
		updateContact( (BlockedContactModel) object);
		
		
	}
	
	/**
	 * Column order here must match getCreateTempTableSql and the SELECT lists in the copy
	 * statements, because INSERT ... SELECT maps columns by position.
	 */
	public String getCreateTableSql() {
        Logger.debug("create block contacts table SQL ");
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_BLOCKED).append(" (");
        sql.append(_ID).append(" INTEGER").append(" PRIMARY KEY");
        sql.append(",").append(DISPLAY_PHONE_NUMBER).append(" TEXT");
        sql.append(",").append(BLOCKED_PHONE_NUMBER).append(" TEXT");
        // With these defaults, a row inserted without the flag columns counts as awaiting upload
        // (1) and not deleted (0).
        sql.append(",").append(PENDING_UPLOAD).append(" INTEGER").append(" DEFAULT 1");
        sql.append(",").append(PENDING_DELETE).append(" INTEGER").append(" DEFAULT 0");
        sql.append(")");
        return sql.toString();
    }

    public String getDropTableSql() {
        Logger.debug("drop block contacts table SQL ");
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE IF EXISTS ").append(TABLE_BLOCKED);
        return sql.toString();
    }
    
    public String getCreateTempTableSql() {
        Logger.debug("create temp block contacts table SQL ");
        StringBuilder sql = new StringBuilder();
        // A SQLite TEMPORARY table is visible only to the connection that created it and is
        // dropped when that connection closes, so creating, filling and reading it back must use
        // the same connection.
        sql.append("CREATE TEMPORARY TABLE IF NOT EXISTS ").append(TABLE_BLOCKED_TEMP).append(" (");
        sql.append(_ID).append(" INTEGER").append(" PRIMARY KEY");
        sql.append(",").append(DISPLAY_PHONE_NUMBER).append(" TEXT");
        sql.append(",").append(BLOCKED_PHONE_NUMBER).append(" TEXT");
        sql.append(",").append(PENDING_UPLOAD).append(" INTEGER").append(" DEFAULT 1");
        sql.append(",").append(PENDING_DELETE).append(" INTEGER").append(" DEFAULT 0");
        sql.append(")");
        return sql.toString();
    }

    public String getDropTempTableSql() {
        Logger.debug("drop temp block contacts table SQL ");
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE IF EXISTS ").append(TABLE_BLOCKED_TEMP);
        return sql.toString();
    }

    public String getCopyToTempSql() {
        StringBuilder sql = new StringBuilder();
        // Copies _id as well, so keys survive the round trip; if the target already holds the same
        // _id, the plain INSERT fails on the primary key.
        sql.append("INSERT INTO ").append(TABLE_BLOCKED_TEMP).append(" SELECT ");
        sql.append(_ID).append(",").append(DISPLAY_PHONE_NUMBER).append(",").append(BLOCKED_PHONE_NUMBER).append(",");
        sql.append(PENDING_UPLOAD).append(",").append(PENDING_DELETE);		
        sql.append(" FROM ").append(TABLE_BLOCKED);
        return sql.toString();
    }
    
    public String getCopyFromTempSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ").append(TABLE_BLOCKED).append(" SELECT ");
        sql.append(_ID).append(",").append(DISPLAY_PHONE_NUMBER).append(",").append(BLOCKED_PHONE_NUMBER).append(",");
        sql.append(PENDING_UPLOAD).append(",").append(PENDING_DELETE);
        sql.append(" FROM ").append(TABLE_BLOCKED_TEMP);
        return sql.toString();
    }
    
	/**
	 * Reads every row and turns each flag column into a boolean where exactly 1 means true, so a
	 * stored 2 reads as false. Rows whose pending-delete flag is set are skipped. If an error
	 * stops the loop, the rows gathered so far are still returned.
	 */
	public ArrayList<BlockedContactModel> queryActive() {
		ArrayList<BlockedContactModel> models = new ArrayList<BlockedContactModel>();
		Cursor result = null;
		try {
			SQLiteDatabase qDB = DatabaseProvider.getWritableDatabase();
			result = qDB.rawQuery("SELECT * FROM " + TABLE_BLOCKED,null);
			if (result != null) {
				// On an empty table moveToFirst returns false and the method returns an empty
				// list.
				boolean hasRow = result.moveToFirst();
				while (hasRow) {
					String blocked_phone_number= result.getString(result.getColumnIndexOrThrow(BLOCKED_PHONE_NUMBER));
					String display_phone_number = result.getString(result.getColumnIndexOrThrow(DISPLAY_PHONE_NUMBER));
					int pending_upload= result.getInt(result.getColumnIndexOrThrow(PENDING_UPLOAD));
					int pending_delete= result.getInt(result.getColumnIndexOrThrow(PENDING_DELETE));
					BlockedContactModel model = new BlockedContactModel();
					model.setDisplay_phone_number(display_phone_number);
					model.setBlocked_phone_number(blocked_phone_number);
					model.setPending_upload(pending_upload==1);
					model.setPending_delete(pending_delete==1);
					if(!model.isPending_delete())
					models.add(model);
					hasRow = result.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if(result != null)result.close();
		}
		return models;		
	}
	
	/**
	 * Returns rows with pending_delete = 0 as an open cursor, which the caller owns and must
	 * close. The result is null if the query throws.
	 */
	public Cursor queryPending() {
		Cursor result = null;
		try {
			SQLiteDatabase qDB = DatabaseProvider.getWritableDatabase();
			result = qDB.rawQuery("SELECT * FROM " + TABLE_BLOCKED + " WHERE " + PENDING_DELETE + "=0",null);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * Same row mapping as queryActive, but rows flagged for deletion are kept.
	 */
	public List<BlockedContactModel> queryAll() {
		Cursor result = null;
		List<BlockedContactModel> models = new ArrayList<BlockedContactModel>();
		try {
			SQLiteDatabase qDB = DatabaseProvider.getWritableDatabase();
			result = qDB.rawQuery("SELECT * FROM " + TABLE_BLOCKED,null);
			if (result != null) {
				boolean hasRow = result.moveToFirst();
				while (hasRow) {
					String blocked_phone_number= result.getString(result.getColumnIndexOrThrow(BLOCKED_PHONE_NUMBER));
					String display_phone_number = result.getString(result.getColumnIndexOrThrow(DISPLAY_PHONE_NUMBER));
					int pending_upload= result.getInt(result.getColumnIndexOrThrow(PENDING_UPLOAD));
					int pending_delete= result.getInt(result.getColumnIndexOrThrow(PENDING_DELETE));
					BlockedContactModel model = new BlockedContactModel();
					model.setDisplay_phone_number(display_phone_number);
					model.setBlocked_phone_number(blocked_phone_number);
					model.setPending_upload(pending_upload==1);
					model.setPending_delete(pending_delete==1);
					models.add(model);
					hasRow = result.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if(result != null)result.close();
		}
		return models;
	}
	
	/**
	 * Matches by display number, so every row sharing that display number receives the same
	 * values. If none match, nothing is written and no row is inserted.
	 */
	public void updateContact(BlockedContactModel model) 
	{
		SQLiteDatabase db = null;
		db = DatabaseProvider.getWritableDatabase();
		try {
			// endTransaction in the finally block commits only if setTransactionSuccessful was
			// reached. An SQLException is logged and the work is rolled back; other exceptions
			// still pass through the finally and propagate.
			db.beginTransaction();
			String[] args = new String[] {String.valueOf(model.getDisplay_phone_number())};
			db.update(TABLE_BLOCKED, model.getContentvalues(), DISPLAY_PHONE_NUMBER +"=?", args);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		
	}
	
	public void insertContact(BlockedContactModel model)
	{
		SQLiteDatabase db = null;
		db = DatabaseProvider.getWritableDatabase();
		try{
			db.beginTransaction();
			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing. That
			// result is ignored here, so a failed insert is not logged.
			db.insert(TABLE_BLOCKED, null, model.getContentvalues());
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		
	}
	
	public void deleteContact(BlockedContactModel model) 
	{
		SQLiteDatabase db = null;
		db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			// Removes rows matching either number. For example, a model with blocked "555" and
			// display "(555)" deletes a row holding either value in either column.
			db.delete(TABLE_BLOCKED, BLOCKED_PHONE_NUMBER + "=?  OR " + DISPLAY_PHONE_NUMBER + "=? ", new String[]{model.getBlocked_phone_number(),model.getDisplay_phone_number()});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Soft delete: the row stays in the table with pending_delete = 1 and pending_upload = 0.
	 * Unlike updateContact, it matches rows by blocked number. The passed model's flags are
	 * changed before the update runs, so they stay changed even if the write fails.
	 */
	public void markDeleted(BlockedContactModel model)
	{	
		SQLiteDatabase db = null;
		db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			String[] args = new String[] {String.valueOf(model.getBlocked_phone_number())};
			model.setPending_upload(false);
			model.setPending_delete(true);
			db.update(TABLE_BLOCKED, model.getContentvalues(), BLOCKED_PHONE_NUMBER +"=?", args);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
		
	}
	
	
	/**
	 * Looks up the same value in both number columns and builds a model from the first matching
	 * row. Returns null when nothing matches, when the database is null or closed, or when an
	 * error occurs.
	 */
	public BlockedContactModel findByPhoneNumber(String phoneNumber) {
		 Logger.debug("BlockPhoneDaoImpl:: fetch " + phoneNumber);
		BlockedContactModel blockedContactModel = null;
		String[] selectionArgs = new String[] { phoneNumber ,phoneNumber};
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		Cursor cursor = null;
		if (db != null)
			try {
				if (db.isOpen()) {
					cursor = db.query(TABLE_BLOCKED, new String[] { BLOCKED_PHONE_NUMBER, DISPLAY_PHONE_NUMBER,
							PENDING_UPLOAD,PENDING_DELETE }, BLOCKED_PHONE_NUMBER + "=?  OR " + DISPLAY_PHONE_NUMBER + "=? ", selectionArgs, null, null, null);
				}
				if (cursor != null && cursor.moveToFirst()) {

					int phoneNumberIndex = cursor.getColumnIndex(BLOCKED_PHONE_NUMBER);
					int displayNumberIndex = cursor.getColumnIndex(DISPLAY_PHONE_NUMBER);
					int uploadIndex = cursor.getColumnIndex(PENDING_UPLOAD);
					int deleteIndex = cursor.getColumnIndex(PENDING_DELETE);
					
					String phone_number = cursor.getString(phoneNumberIndex);
					String display_phone_number = cursor.getString(displayNumberIndex);
					// As in the list queries, only a stored 1 becomes true.
					boolean pendingUpload =cursor.getInt(uploadIndex) == 1 ? true : false;
					boolean pendingDelete =cursor.getInt(deleteIndex) == 1 ? true : false;
					
					blockedContactModel = new BlockedContactModel();
					blockedContactModel.setBlocked_phone_number(phone_number);
					blockedContactModel.setDisplay_phone_number(display_phone_number);
					blockedContactModel.setPending_upload(pendingUpload);
					blockedContactModel.setPending_delete(pendingDelete);
				
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
			}

		return blockedContactModel;
	}

}
