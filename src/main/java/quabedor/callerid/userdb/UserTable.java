/*
 * Stores the user profile in a SQLite table called user, using the writable database from
 * DatabaseProvider. saveUser updates the row whose _id is 1 when the table has any rows and
 * inserts otherwise; insertUser always inserts. getUser reads the first row into the object from
 * User.getInstance. Booleans are stored as the text "true" or "false", and the avatar is kept as a
 * blob.
 */
package quabedor.callerid.userdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.data.dao.Dao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;

public class UserTable implements Dao<User> {

    /**
     * _id is an INTEGER PRIMARY KEY, so SQLite assigns it. The first insert into an empty table
     * gets _id 1, which is the row saveUser later updates. No method here writes or reads the
     * token column.
     */
    public String getCreateTableSql() {
        Logger.debug("create User table SQL ");
        return new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append("user")
                .append(" (")
                .append("_id")
                .append(" INTEGER")
                .append(" PRIMARY KEY")
                .append(",")
                .append("token")
                .append(" TEXT")
                .append(",")
                .append("country_code")
                .append(" TEXT")
                .append(",")
                .append("phone_number")
                .append(" TEXT")
                .append(",")
                .append("email_id")
                .append(" TEXT")
                .append(",")
                .append("first_name")
                .append(" TEXT")
                .append(",")
                .append("last_name")
                .append(" TEXT")
                .append(",")
                .append("is_verified")
                .append(" TEXT")
                .append(",")
                .append("is_registered")
                .append(" TEXT")
                .append(",")
                .append("avatar_image")
                .append(" BLOB")
                .append(")")
                .toString();
    }

    @Override
    public void saveUser(User user) {
        ContentValues values = new ContentValues();
        values.put("country_code", user.getCountryCode());
        values.put("phone_number", user.getPhoneNumber());
        values.put("email_id", user.getEmailId());
        values.put("first_name", user.getFirstName());
        values.put("last_name", user.getLastName());
        // Booleans are stored as text. readUser compares with "true", so any other stored text
        // reads back as false.
        values.put("is_verified", user.isVerified() ? "true" : "false");
        values.put("is_registered", user.isRegistered() ? "true" : "false");
        // The avatar byte array goes into the BLOB column.
        values.put("avatar_image", user.getAvatar());

        StringBuilder builder = new StringBuilder();
        // Builds "select count(*) from user", which decides between update and insert.
        builder.append("select").append(" ").append("count(*)").append(" ");
        builder.append("from").append(" ").append("user");
        SQLiteDatabase database = DatabaseProvider.getWritableDatabase();
        if (database != null) {
            int count = 0;
            Cursor cursor = database.rawQuery(builder.toString(), null);
            if (cursor != null) {
                // When moveToFirst finds no row, the count falls back to 0.
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }

            // the single stored user row is updated when one exists
            if (count > 0) {
                // Only the row with _id 1 is updated. If rows exist but none has that _id, the
                // call changes nothing and nothing is inserted.
                String[] whereArgs = {"1"};
                if (database != null) {
                    database.update("user", values, "_id=?", whereArgs);
                }
            } else {
                // For an empty table, this insert creates the first row, which SQLite numbers _id
                // 1.
                database.insert("user", null, values);
            }
        }
    }

    @Override
    public void insertUser(User user) {
        // Uses the same column mapping as saveUser, but adds a row without checking for existing
        // ones.
        ContentValues values = new ContentValues();
        values.put("country_code", user.getCountryCode());
        values.put("phone_number", user.getPhoneNumber());
        values.put("email_id", user.getEmailId());
        values.put("first_name", user.getFirstName());
        values.put("last_name", user.getLastName());
        values.put("is_verified", user.isVerified() ? "true" : "false");
        values.put("is_registered", user.isRegistered() ? "true" : "false");
        values.put("avatar_image", user.getAvatar());

        SQLiteDatabase database = DatabaseProvider.getWritableDatabase();
        if (database != null) {
            database.insert("user", null, values);
        }
    }

    @Override
    public void removeUser(User user) {

    }

    /**
     * Selects every row and builds the user from the first. Returns null when the query yields no
     * rows.
     */
    public User getUser() {
        String selection = new StringBuilder().append("SELECT").append(" ").append("*").append(" ").append("FROM").append(" ").append("user").toString();
        Cursor cursor = DatabaseProvider.getWritableDatabase().rawQuery(selection, null);
        return cursor != null && cursor.getCount() > 0 ? readUser(cursor) : null;
    }

    /**
     * getColumnIndexOrThrow raises on a missing column; that exception is caught and logged, and
     * the method returns null. A null in is_verified or is_registered makes equals throw, which
     * also leads to null.
     */
    private User readUser(Cursor cursor) {
        User user = null;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String countryCode = cursor.getString(cursor.getColumnIndexOrThrow("country_code"));
                    String emailId = cursor.getString(cursor.getColumnIndexOrThrow("email_id"));
                    String phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phone_number"));
                    String firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name"));
                    String lastName = cursor.getString(cursor.getColumnIndexOrThrow("last_name"));
                    boolean isVerifiedUser = cursor.getString(cursor.getColumnIndexOrThrow("is_verified")).equals("true");
                    boolean isRegisteredUser = cursor.getString(cursor.getColumnIndexOrThrow("is_registered")).equals("true");
                    byte[] avatar = cursor.getBlob(cursor.getColumnIndexOrThrow("avatar_image"));
                    // All columns are read before any setter runs, so an exception while reading
                    // leaves the object from User.getInstance unchanged.
                    user = User.getInstance();
                    user.setCountryCode(countryCode);
                    user.setPhoneNumber(phoneNumber);
                    user.setEmailId(emailId);
                    user.setFirstName(firstName);
                    user.setLastName(lastName);
                    user.setVerified(isVerifiedUser);
                    user.setRegistered(isRegisteredUser);
                    user.setAvatar(avatar);
                }
            }
        } catch (Exception ex) {
            Logger.error(ex.getMessage(), ex);
        } finally {
            // The finally block closes the cursor on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return user;
    }

    @Override
    public List<User> getAllUsers() {
        return null;
    }
}
