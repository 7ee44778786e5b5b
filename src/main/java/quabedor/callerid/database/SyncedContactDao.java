/*
 * Persists synced contacts in one SQLite table keyed by a contact id string, with all of a
 * contact's phone numbers stored as one ", "-joined text column beside a social type column.
 * saveContact looks up the row for a contact's nickname and either prepends the new numbers to the
 * stored ones or inserts a fresh row. getAllContacts and getContactsBySocialType read rows back
 * and split the joined text into a phone list. createTableSql supplies the schema, and
 * migrateFacebookSocialType rewrites one social type value on a database handle passed in by the
 * caller, while the other methods use DatabaseProvider's writable handle.
 */
package quabedor.callerid.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.social.Contact;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.log.Logger;

public class SyncedContactDao implements Dao<String> {
	
	private final static String TABLE_NAME = "synched_contacts";
	private static final String CONTACT_ID = "contact_id";
	/**
	 * Holds every synced number of a contact as one text value joined with ", ", so readers must
	 * split on exactly that separator.
	 */
	private static final String SYNCED_PHONE_NUMBER="sync_phone_number";
	
	private static final String SOCIAL_NETWORK_TYPE="social_type";
	   
	
	@Override
	public void update(String contactId) {
	}
	
	@Override
	public void add(String contactId) {
		
	}

	public void saveContact(Contact contact){

		ContentValues values=new ContentValues();
		// The nickname is the row key, so two contacts sharing a nickname read and update the same
		// row.
		String contactId = contact.getNickname();
		SQLiteDatabase db=DatabaseProvider.getWritableDatabase();
		if (db != null) {
			String selectQuery = "select * from " + TABLE_NAME + " where " + CONTACT_ID + "=?";
			Cursor cursor=db.rawQuery(selectQuery, new String[]{contactId});
			if (cursor != null) {
				int noOfRows = cursor.getCount();
				String phoneNumber = null;
				// Only the first matching row's numbers are read, while noOfRows counts all
				// matches and the update below rewrites every matching row.
				if (cursor.moveToFirst()) {
					phoneNumber = cursor.getString(cursor.getColumnIndex(SYNCED_PHONE_NUMBER));
				}
				cursor.close();
				final ArrayList<String> phoneNumbers = contact.getPhoneNumbers();
				int size = phoneNumbers.size();
				// A single number is stored as is; several are joined, e.g. ["111","222"] becomes
				// "111, 222".
				String joinedPhoneNumbers = size == 1 ? phoneNumbers.get(0) : AppUtils.join(phoneNumbers.toArray(new String[size]), ", ");
				if (noOfRows > 0) {
					// New numbers go in front of the stored ones: stored "333" plus new "111, 222"
					// gives "111, 222, 333"; repeated numbers are kept, not merged.
					values.put(SYNCED_PHONE_NUMBER, AppUtils.isEmpty(phoneNumber) ? joinedPhoneNumbers : joinedPhoneNumbers + ", " +
							phoneNumber);
					db.update(TABLE_NAME, values, CONTACT_ID + "=?", new String[]{contactId});
				} else {
					values.put(CONTACT_ID, contactId);
					// The social_type column receives the contact's picture URL, and the read
					// methods hand that column back through setPictureUrl.
					values.put(SOCIAL_NETWORK_TYPE, contact.getPictureUrl());
					values.put(SYNCED_PHONE_NUMBER, joinedPhoneNumbers);
					db.insert(TABLE_NAME, null, values);
				}
			}
		}
	}
	

	public void saveContacts(Map<String, Contact> contactMap) {
		// The map keys play no part; each contact is saved under its own nickname.
		for (String contactId : contactMap.keySet()) {
			Contact contact = contactMap.get(contactId);
			saveContact(contact);
		}
	}
	


   @Override
   public void delete(String contactId){

       SQLiteDatabase db =  DatabaseProvider.getWritableDatabase();
       try{

           // If the delete throws SQLException the error is logged, and endTransaction without
           // setTransactionSuccessful rolls the transaction back.
           db.beginTransaction();
           db.delete(TABLE_NAME, CONTACT_ID + " =? ", new String[] { contactId });
           db.setTransactionSuccessful();

       }
       catch (SQLException e) {

           Logger.error(e.getMessage(), e);
       }

       finally {

           db.endTransaction();
       }

   }
   
  
	@Override
	public List<String> getAll() {
		return null;
	}
	
	/**
	 * Only builds the CREATE TABLE IF NOT EXISTS statement; the caller must execute it. contact_id
	 * has no unique constraint.
	 */
	public String createTableSql() {
		
		Logger.debug("create synched contact Detail table SQL ");
		String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + BaseColumns._ID + " INTEGER"
				 + " PRIMARY KEY AUTOINCREMENT"
				+ "," + CONTACT_ID + " TEXT DEFAULT NULL"  
				+ "," + SYNCED_PHONE_NUMBER + " TEXT DEFAULT NULL"
				 + "," + SOCIAL_NETWORK_TYPE + " TEXT DEFAULT NULL" 

		+ ")";
		
		return createTableQuery;

	}


	public Map<String, Contact> getAllContacts(){
		SQLiteDatabase db=DatabaseProvider.getWritableDatabase();
		// Rows go into a HashMap keyed by contact id, so a later row with the same id replaces an
		// earlier one and the map has no order.
		Map<String, Contact> contactMap = new HashMap<String, Contact>();
		if (db != null) {
			String selectQuery = "select * from " + TABLE_NAME + " DESC";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor != null) {
				while(cursor.moveToNext()){
					Contact contact=new Contact();
					String contactId=cursor.getString(cursor.getColumnIndex(CONTACT_ID));
					String phoneNumber=cursor.getString(cursor.getColumnIndex(SYNCED_PHONE_NUMBER));
					String social_type=cursor.getString(cursor.getColumnIndex(SOCIAL_NETWORK_TYPE));
					// Splits the joined column back into a list with the same ", " separator
					// saveContact joins with.
					contact.setPhoneNumbers( new ArrayList<String>(Arrays.asList(AppUtils.split(phoneNumber, ", "))));
					contact.setNickname(contactId);
					contact.setPictureUrl(social_type);
					contactMap.put(contactId,contact);
				}
				cursor.close();
			}
		}
		return contactMap;
	}
	
   //Load contacts having given social Network Type.
	
	public Map<String, Contact> getContactsBySocialType(String socialNetWorkType){
		SQLiteDatabase db=DatabaseProvider.getWritableDatabase();
		Map<String, Contact> contactMap = new HashMap<String, Contact>();
		Cursor cursor = null;
		if (db != null) {

			try {
				// Matches social_type exactly against the argument; the finally block closes the
				// cursor even when the query throws.
				cursor = db.query(TABLE_NAME, null,
						SOCIAL_NETWORK_TYPE + " =? ", new String[] { socialNetWorkType }, null, null, null);
				if (cursor != null) {
					while(cursor.moveToNext()){
						Contact contact=new Contact();
						String contactId=cursor.getString(cursor.getColumnIndex(CONTACT_ID));
						String phoneNumber=cursor.getString(cursor.getColumnIndex(SYNCED_PHONE_NUMBER));
						String social_type=cursor.getString(cursor.getColumnIndex(SOCIAL_NETWORK_TYPE));
						contact.setPhoneNumbers(new ArrayList<String>(Arrays.asList(AppUtils.split(phoneNumber, ", "))));
						contact.setNickname(contactId);
						contact.setPictureUrl(social_type);
						contactMap.put(contactId, contact);
					}
				}
			} catch (SQLException e) {

				Logger.error(e.getMessage(), e);
			}

			finally {
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		return contactMap;
	}
	/**
	 * Renames every row whose social type is "FACEBOOK" to "FACEBOOK_V2" on the given handle; a
	 * null handle does nothing and an SQLException is only logged.
	 */
	public void migrateFacebookSocialType(SQLiteDatabase db){
		if(db != null){
			try{
			String where = SOCIAL_NETWORK_TYPE +" =? ";
			String[] whereArgs = new String[]{"FACEBOOK"};
			ContentValues values=new ContentValues();
			values.put(SOCIAL_NETWORK_TYPE, "FACEBOOK_V2");
			db.update(TABLE_NAME, values, where, whereArgs);
			} catch (SQLException e) {
				Logger.error(e.getMessage(), e);
			}
		}
	}
	
}
