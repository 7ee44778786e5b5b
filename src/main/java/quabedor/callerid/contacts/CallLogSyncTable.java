/*
 * Stores call-log sync records in a local SQLite table, one row per luid with a hash and a text
 * list of numbers, and serves them through the generic Dao interface by casting each Object to
 * UploadContactModel. createTableSql only builds the CREATE statement, so the caller must run it
 * before the other methods touch the table. Each write runs in its own transaction on the writable
 * database, logs an SQLException instead of throwing it, and rolls back when the transaction ends
 * unmarked.
 */
package quabedor.callerid.contacts;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.model.UploadContactModel;

public class CallLogSyncTable implements Dao {
	/**
	 * Table name; the model's ContentValues are written as-is, so their keys have to be the column
	 * names below.
	 */
	public static final String clsync = "clsync";
	public static final String LUID = "luid";
	public static final String HASH = "hash";
	public static final String NUMBERS = "numbers";
	public static final String ID = "_id";
	
	/**
	 * The Dao methods cast without a check, so any argument that is not an UploadContactModel
	 * throws ClassCastException.
	 */
	@Override
	public void delete(Object object) {
		deleteContact((UploadContactModel) object);
	}

	@Override
	public void insert(Object object) {
		insertContact((UploadContactModel) object);
		
	}

	@Override
	public Collection getAll() {
		return getAllContacts();
	}

	@Override
	public void update(Object object) {
		updateContact((UploadContactModel) object);
	}
	/**
	 * _id is the row key, but every lookup here uses luid, which has no uniqueness constraint, so
	 * duplicate luids are updated or deleted together.
	 */
	public String createTableSql() {
  		Logger.debug("create call log sync phonebook contacts table SQL ");
  		StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(clsync)
  				.append(" (")
  				.append(ID).append(" INTEGER").append(" PRIMARY KEY").append(",")
  				.append(LUID).append(" INTEGER").append(",")
  				.append(HASH).append(" INTEGER").append(",")
  				.append(NUMBERS).append(" TEXT")
  				.append(")");
  		return builder.toString();
  	}
	
	public void updateContact(UploadContactModel uploadContactModel){
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			// setTransactionSuccessful is reached only if update returns normally; endTransaction
			// in finally then commits, or rolls back after a caught SQLException.
			db.beginTransaction();
			String whereClause = CallLogSyncTable.LUID+"=?";
			// The luid is bound as a string, e.g. 42 becomes '42', and SQLite's INTEGER column
			// affinity converts it back so it still matches the stored integer 42.
			String id = String.valueOf(uploadContactModel.getLuid());
			db.update(CallLogSyncTable.clsync, uploadContactModel.getContentvalues(),whereClause, new String[]{id});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	public void insertContact(UploadContactModel uploadContactModel){
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			// No check for an existing row with the same luid, so inserting one contact twice
			// leaves two rows.
			db.insert(CallLogSyncTable.clsync, null, uploadContactModel.getContentvalues());
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	public void deleteContact(UploadContactModel uploadContactModel){
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			String whereClause = CallLogSyncTable.LUID+"=?";
			String id = String.valueOf(uploadContactModel.getLuid());
			db.delete(CallLogSyncTable.clsync, whereClause, new String[]{id});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Builds a fresh model per row; any exception, including a missing column from
	 * getColumnIndexOrThrow, is logged and the rows read so far are returned, so an empty list can
	 * mean no rows or an early failure.
	 */
	public ArrayList<UploadContactModel> getAllContacts(){
		Cursor cursor = null;
		ArrayList<UploadContactModel> contactsList = new ArrayList<UploadContactModel>();
		try{
			SQLiteDatabase database = DatabaseProvider.getWritableDatabase();
			cursor = database.rawQuery("SELECT * FROM "+CallLogSyncTable.clsync, null);
			if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();

                while (hasRow) {
                	int luid = cursor.getInt(cursor.getColumnIndexOrThrow(CallLogSyncTable.LUID));
                	long hash = cursor.getLong(cursor.getColumnIndexOrThrow(CallLogSyncTable.HASH));
                	String numbers = cursor.getString(cursor.getColumnIndexOrThrow(CallLogSyncTable.NUMBERS));
                	
                	// numbers is one TEXT value turned back into a list by splitting on
                	// comma-space, so writers have to join with that same separator.
                	ArrayList<String> numberList = new ArrayList<String>(Arrays.asList(AppUtils.split(numbers, ", ")));
                	UploadContactModel tempModel = new UploadContactModel();
                	tempModel.setLuid(luid);
                	tempModel.setHash(hash);
                	tempModel.setNumbersList(numberList);
                	contactsList.add(tempModel);
                    hasRow = cursor.moveToNext();
                }
			}
		}catch(Exception exception){
			Logger.error(exception.getMessage(), exception);
		}finally{
			// Closing in finally releases the cursor even when reading a row fails.
			if(cursor != null){
				cursor.close();
			}
		}
		return contactsList;
	}
}
