/*
 * Keeps a table of searched phone numbers, each stamped with the time it was last stored. The Dao
 * callbacks drive it: onFailure stores or refreshes a number, and onSuccess deletes it. saveSearch
 * counts existing rows before choosing update or insert, because the number column has no unique
 * constraint. searchByPhone returns matching rows newest first, and all access uses
 * DatabaseProvider's shared writable database.
 */
package quabedor.callerid.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.log.Logger;

public class SearchedContactDao implements Dao {

    @Override
    public void onSuccess(Object object) {
        // The object must be a String; any other type throws ClassCastException at this cast, and
        // the same holds in onFailure.
        String number = (String) object;
        deleteSearch(number);
    }

    @Override
    public void onFailure(Object object) {
        String number = (String) object;
        saveSearch(number);
    }

    @Override
    public Collection getContacts() {
        return getSearchedNumbers();
    }

    @Override
    public void remove(Object object) {
        String number = (String) object;
        remove(number);
    }

    public void remove(String number) {
        //Not implemented
    }
    
    public void saveSearch(String phoneNumber) {
        ContentValues values = new ContentValues();
		values.put("search_phone_number", phoneNumber);
		// The millisecond timestamp is set on both the update and the insert path, so re-saving a
		// number moves it to the top of searchByPhone results.
		values.put("search_last_time_stamp", System.currentTimeMillis());

		// Add value into database;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if(db!=null) {
			StringBuilder sb = new StringBuilder();
			sb.append("select count(*) from ").append("searched_contacts");
			sb.append(" where ").append("search_phone_number").append("=?");
			// Example: a number stored once gives count 1, and that row's timestamp is updated; an
			// unseen number gives 0 and is inserted. A null cursor writes nothing.
			Cursor cursor = db.rawQuery(sb.toString(), new String[]{phoneNumber});
			if (cursor != null) {
				int count = 0;
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
				if(count>0){
					String whereClause = "search_phone_number" + "=?";
					// Every row holding this number is updated, so any duplicates all receive the
					// new time.
					db.update("searched_contacts", values, whereClause, new String[]{phoneNumber});
				} else {
					db.insert("searched_contacts", null, values);
				}
			}
		}
    }

    public void deleteSearch(String phoneNumber) {
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
        try {
            db.beginTransaction();
            // On SQLException the error is logged and swallowed; the transaction then ends
            // unmarked, so the delete is rolled back and the caller is not told.
            db.delete("searched_contacts", "search_phone_number =? ", new String[]{phoneNumber});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.error(e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
    }

    public String createTableSql() {
        Logger.debug("create search contact Detail table SQL ");
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("searched_contacts").append(" (");
        sql.append("_id").append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT").append(",");
        sql.append("search_phone_number").append(" TEXT").append(" DEFAULT 0").append(",");
        sql.append("search_last_time_stamp").append(" INTEGER").append(" DEFAULT 0").append(")");
        return sql.toString();
    }
    
    public Cursor searchByPhone(String phoneNumber) {
    	Cursor cursor = null;
    	SQLiteDatabase database = DatabaseProvider.getWritableDatabase();
		if(database!=null) {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ").append("searched_contacts");
			sb.append(" where ").append("search_phone_number").append(" LIKE ?");
			sb.append(" ORDER BY ").append("search_last_time_stamp").append(" DESC");
			// A substring match: "123" finds both "+441234" and "91230". The caller must close the
			// cursor, and gets null when no database is available.
			cursor = database.rawQuery(sb.toString(), new String[]{"%" + phoneNumber + "%"});
		} 
    	return cursor;
    }

    public List<String> getSearchedNumbers() {
        return null;
    }
}
