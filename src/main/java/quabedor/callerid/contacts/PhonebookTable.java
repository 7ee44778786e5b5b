/*
 * Keeps a local phonebook table of contacts with luid, guid, hash and an optional look-up key, and
 * maps the generic Dao delete and update onto the look-up key. It also builds SQL strings for a
 * current schema with look_up_key, a legacy schema without it, a temporary table, and copy
 * statements between phonebook and the temporary table. These strings are only returned, so the
 * caller executes them and sets their order.
 */
package quabedor.callerid.contacts;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.UploadContactModel;

public class PhonebookTable implements Dao {
	public static final String PHONEBOOK = "phonebook";
	/**
	 * The temporary table has only the four legacy columns, without look_up_key.
	 */
	public static final String PHONEBOOK_TMP = "phonebook_temp";
	public static final String ID = "_id";
	public static final String LUID = "luid";
	public static final String GUID = "guid";
	public static final String HASH = "hash";
	public static final String LOOK_UP_KEY = "look_up_key"; 

	/**
	 * Dao calls cast without a check and go by look-up key, not luid; updateByLuid is reached only
	 * by calling it directly.
	 */
	@Override
	public void delete(Object object) {
		deleteByLookUpKey((UploadContactModel) object);
	}

	@Override
	public void insert(Object object) {
		insertContact((UploadContactModel)object);
		
	}

	@Override
	public void update(Object object) {
		updateByLookUpKey((UploadContactModel) object);
	}

	@Override
	public Collection getAll() {
		return null;
	}
	
	
	/**
	 * IF NOT EXISTS means this will not add look_up_key to a phonebook table already created with
	 * the legacy schema.
	 */
	public String createTableSql() {
  		Logger.debug("create phonebook contacts table SQL ");
  		StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(PHONEBOOK)
  				.append(" (")
  				.append(ID).append(" INTEGER").append(" PRIMARY KEY").append(",")
  				.append(LUID).append(" INTEGER").append(",")
  				.append(GUID).append(" INTEGER").append(",")
  				.append(HASH).append(" INTEGER").append(",")
  				.append(LOOK_UP_KEY).append(" TEXT")
  				.append(")");
  		return builder.toString();
  	}
	
	// Phonebook table without the look-up key column
	public String createLegacyTableSql(){
		Logger.debug("create phonebook contacts table SQL ");
  		StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(PHONEBOOK)
  				.append(" (")
  				.append(ID).append(" INTEGER").append(" PRIMARY KEY").append(",")
  				.append(LUID).append(" INTEGER").append(",")
  				.append(GUID).append(" INTEGER").append(",")
  				.append(HASH).append(" INTEGER")
  				.append(")");
  		return builder.toString();
	}

	/**
	 * Dropping discards all rows, so data meant to survive a rebuild has to be copied to the
	 * temporary table first.
	 */
	public String dropTableSql(){
  		Logger.debug("drop phonebook contacts table SQL ");
  		StringBuilder builder = new StringBuilder("DROP TABLE IF EXISTS ").append(PHONEBOOK);
  		return builder.toString();
  	}
	
	public String createTempTableSql(){
  		Logger.debug("create temp phonebook contacts table SQL ");
  		// A TEMPORARY table belongs to the SQLite connection that created it and vanishes when
  		// that connection closes, so creating, filling and reading it must happen on one
  		// connection.
  		StringBuilder builder = new StringBuilder("CREATE TEMPORARY TABLE IF NOT EXISTS ").append(PHONEBOOK_TMP)
  				.append(" (")
  				.append(ID).append(" INTEGER").append(" PRIMARY KEY").append(",")
  				.append(LUID).append(" INTEGER").append(",")
  				.append(GUID).append(" INTEGER").append(",")
  				.append(HASH).append(" INTEGER")
  				.append(")");
  		return builder.toString();
  	}
	
	public String dropTempTableSql(){
  		Logger.debug("drop temp phonebook contacts table SQL ");
  		StringBuilder builder = new StringBuilder("DROP TABLE IF EXISTS ").append(PHONEBOOK_TMP);
  		return builder.toString();
  	}
	
	public void updateByLookUpKey(UploadContactModel uploadContactModel){
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			// String.valueOf turns a null key into the text "null", so a model without a key
			// matches only rows holding that literal text.
			db.update(PhonebookTable.PHONEBOOK, uploadContactModel.getContentvalues(),PhonebookTable.LOOK_UP_KEY+"=?", new String[]{String.valueOf(uploadContactModel.getLookUpKey())});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	public void updateByLuid(UploadContactModel uploadContactModel){
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			db.update(PhonebookTable.PHONEBOOK, uploadContactModel.getContentvalues(),PhonebookTable.LUID+"=?", new String[]{String.valueOf(uploadContactModel.getLuid())});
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
			// A column missing from the model's ContentValues is stored as NULL; a row with no
			// look_up_key then cannot be reached by the look-up-key update or delete, since NULL
			// never equals a bound value.
			db.insert(PhonebookTable.PHONEBOOK, null, uploadContactModel.getContentvalues());
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	public void deleteByLookUpKey(UploadContactModel uploadContactModel){
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			db.beginTransaction();
			String whereClause = PhonebookTable.LOOK_UP_KEY+"=?";
			// The key is bound directly, so a null key reaches Android's bind step, which rejects
			// it with IllegalArgumentException; that is not caught here, though finally still ends
			// the transaction.
			db.delete(PhonebookTable.PHONEBOOK, whereClause, new String[]{uploadContactModel.getLookUpKey()});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * type is stamped on every returned model, since the table stores no type; exceptions are
	 * logged and the rows read so far returned.
	 */
	public ArrayList<UploadContactModel> getAllContacts(int type){
		Cursor cursor = null;
		ArrayList<UploadContactModel> contactsList = new ArrayList<UploadContactModel>();
		try{
			SQLiteDatabase database = DatabaseProvider.getWritableDatabase();
			cursor = database.rawQuery("SELECT * FROM "+PhonebookTable.PHONEBOOK, null);
			if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();

                while (hasRow) {
                	int luid = cursor.getInt(cursor.getColumnIndexOrThrow(PhonebookTable.LUID));
                	long guid = cursor.getLong(cursor.getColumnIndexOrThrow(PhonebookTable.GUID));
                	long hash = cursor.getLong(cursor.getColumnIndexOrThrow(PhonebookTable.HASH));
                	// getColumnIndex returns -1 rather than throwing when look_up_key is absent,
                	// as in the legacy table, so such rows get a null key.
                	int lookUpKeyIndex = cursor.getColumnIndex(PhonebookTable.LOOK_UP_KEY);
                	String lookupKey = lookUpKeyIndex >= 0 ? cursor.getString(lookUpKeyIndex) : null;
                	UploadContactModel tempModel = new UploadContactModel();
                	tempModel.setModelType(type);
                	tempModel.setLuid(luid);
                	tempModel.setGuid(guid);
                	tempModel.setHash(hash);
                	tempModel.setLookUpKey(lookupKey);
                	contactsList.add(tempModel);
                    hasRow = cursor.moveToNext();
                }
			}
		}catch(Exception exception){
			Logger.error(exception.getMessage(), exception);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return contactsList;
	}
	
	/**
	 * INSERT names no columns, so values land by position in the temporary table's _id, luid,
	 * guid, hash order; look_up_key is not copied.
	 */
	public String copyToTempTableSql() {
  		StringBuilder builder = new StringBuilder("INSERT INTO ").append(PhonebookTable.PHONEBOOK_TMP)
  				.append(" SELECT ")
  				.append(PhonebookTable.ID).append(",")
  				.append(PhonebookTable.LUID).append(",")
  				.append(PhonebookTable.GUID).append(",")
  				.append(PhonebookTable.HASH)
  				.append(" FROM ")
  				.append(PhonebookTable.PHONEBOOK);
  		return builder.toString();
  	}
	
	/**
	 * Copies the four columns back by position, which fits a phonebook built with
	 * createLegacyTableSql; the temporary table must still exist on the same connection.
	 */
	public String copyFromTempTableSql(){
  		StringBuilder builder = new StringBuilder("INSERT INTO ").append(PhonebookTable.PHONEBOOK)
  				.append(" SELECT ")
  				.append(PhonebookTable.ID).append(",")
  				.append(PhonebookTable.LUID).append(",")
  				.append(PhonebookTable.GUID).append(",")
  				.append(PhonebookTable.HASH)
  				.append(" FROM ")
  				.append(PhonebookTable.PHONEBOOK_TMP);
  		return builder.toString();
	}

}
