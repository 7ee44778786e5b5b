/*
 * Stores and fetches contact details in the saved_contacts SQLite table, with one row per phone
 * number. insert builds a column set from a ContactModel and leaves out blank text fields. It then
 * counts the rows that already hold that number and updates the existing row or inserts a new one.
 * findByPhoneNumber reads the row back into a ContactModel, turning NULL text into empty strings
 * and splitting the joined email list. createTableSql gives the schema both methods rely on, and
 * every call gets its database from DatabaseProvider.
 */
package quabedor.callerid.dao.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.util.AppUtils;

public class ContactDaoImpl implements Dao<ContactModel> {

	public ContactDaoImpl() {
	}

	@Override
	public void insert(ContactModel contactModel) {
		Logger.debug("ContactDaoImpl:: insert " + contactModel.getPhoneNumber() );
		ContentValues values = new ContentValues();
		values.put("phone_number",
				contactModel.getPhoneNumber());
		// Null or empty names are not put into values. On the update path this leaves the stored
		// column as it was. On the insert path the column stays NULL, which findByPhoneNumber
		// later returns as "".
		if (contactModel.getFirstName()!=null && !contactModel.getFirstName().equals("")){
			values.put("first_name",
					contactModel.getFirstName());
		}
		if (contactModel.getLastName()!=null && !contactModel.getLastName().equals("")){
			values.put("last_name",
					contactModel.getLastName());
		}
		String[] emailIds = contactModel.getEmailId();
		// All emails go into one TEXT column, joined with ", ", and findByPhoneNumber splits them
		// on the same separator, so the two must change together. For example, {"a@x", "b@y"} is
		// stored as "a@x, b@y".
		if (emailIds!=null && emailIds.length>0){
			values.put("emails",
					AppUtils.join(emailIds, ", "));
		}
		values.put("spammer",
				contactModel.getSpamScore());
		if (contactModel.getProvider()!=null && !contactModel.getProvider().equals("")){
			values.put("provider",
					contactModel.getProvider());
		}
		if (contactModel.getCity()!=null && !contactModel.getCity().equals("")){
			values.put("city",
					contactModel.getCity());
		}
		if (contactModel.getCircle()!=null && !contactModel.getCircle().equals("")){
			values.put("circle",
					contactModel.getCircle());
		}
		
		// timestamp is set to the current epoch milliseconds on every insert and every update.
		// findByPhoneNumber hands it back as the used timestamp.
		values.put("timestamp",
				System.currentTimeMillis());
		values.put("block_count",contactModel.getBlockCount());
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		// When DatabaseProvider gives no database, nothing is written and the caller is not told.
		if (db != null) {
		final String selectQuery = "select count(*) from "
				+ "saved_contacts" + " where "
				+ "phone_number" + "=?";
			// This count decides between update and insert. phone_number is the PRIMARY KEY, so a
			// second plain insert of the same number would be rejected instead of replacing the
			// row.
			final Cursor countCursor = db.rawQuery(selectQuery,
					new String[] { contactModel.getPhoneNumber() });
			if (countCursor != null) {
				int count = 0;
				if (countCursor.moveToFirst()) {
					count = countCursor.getInt(0);
				}
				// Only the count is needed, so the cursor is closed before the write starts.
				countCursor.close();
				// update the existing row, or insert a new one
				if (count > 0) {
					db.update(
							"saved_contacts",
							values,
							"phone_number"
									+ "=?",
							new String[] { contactModel.getPhoneNumber() });
				} else {
					db.insert("saved_contacts",
							null, values);
				}
			}
		}
	}

	@Override
	public void update(ContactModel contactModel) {
	}

	@Override
	public void delete(ContactModel contactModel) {
	}

	/**
	 * Returns null when there is no database, when the database is closed, when no row matches, or
	 * when any exception is thrown; in each case the exception's message is logged. The finally
	 * block closes the cursor on every path.
	 */
	public ContactModel findByPhoneNumber(String phoneNumber) {
		Logger.debug("ContactDaoImpl:: fetch " + phoneNumber);
		String[] projection = new String[] {
				"phone_number",
				"first_name",
				"last_name",
				"city",
				"circle",
				"provider",
				"emails",
				"spammer",
				"timestamp",
				"block_count" };
		String selection = "phone_number"
				+ "=? ";

		String[] selectionArgs = { phoneNumber };
		Cursor cursor = null;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		try {
			if (db != null) {
				if (db.isOpen()) {
					cursor = DatabaseProvider.getWritableDatabase().query(
							"saved_contacts", projection, selection,
							selectionArgs, null, null, null);
				}
			}
			if (cursor != null && cursor.moveToFirst()) {

				int firstNameColumnIdx = cursor
						.getColumnIndex("first_name");
				int lastNameColumnIdx = cursor
						.getColumnIndex("last_name");
				int cityColumnIdx = cursor
						.getColumnIndex("city");
				int circleColumnIdx = cursor
						.getColumnIndex("circle");
				int providerColumnIdx = cursor
						.getColumnIndex("provider");
				int emailColumnIdx = cursor
						.getColumnIndex("emails");
				int spammerColumnIdx = cursor
						.getColumnIndex("spammer");
				int timeStampColumnIdx = cursor 
						.getColumnIndex("timestamp");
				int blockCountColumnIdx = cursor 
						.getColumnIndex("block_count");
				String firstName = cursor.getString(firstNameColumnIdx);
				String lastName = cursor.getString(lastNameColumnIdx);
				String city = cursor.getString(cityColumnIdx);
				String circle = cursor.getString(circleColumnIdx);
				String provider = cursor.getString(providerColumnIdx);
				String emails = cursor.getString(emailColumnIdx);
				float spammerScore = cursor.getFloat(spammerColumnIdx);
				long timeStamp= cursor.getLong(timeStampColumnIdx);
				long blockCount = cursor.getLong(blockCountColumnIdx);
				ContactModel contactModel = new ContactModel();
				// The phone number comes from the argument, not from the cursor. The two are equal
				// because the selection matched on it.
				contactModel.setPhoneNumber(phoneNumber);
				// Each NULL text column becomes "", so callers get empty strings instead of null
				// for these fields.
				contactModel.setFirstName(firstName == null ? "" : firstName);
				contactModel.setLastName(lastName == null ? "" : lastName);
				contactModel.setCity(city == null ? "" : city);
				contactModel.setCircle(circle == null ? "" : circle);
				contactModel.setProvider(provider == null ? "" : provider);
				contactModel.setBlockCount(blockCount);
				// When the emails column is NULL or empty the model's email ids are left unset.
				// Otherwise "a@x, b@y" becomes {"a@x", "b@y"}.
				if (!AppUtils.isEmpty(emails)){
					String[] emailIds = AppUtils.split(emails, ", ");
					contactModel.setEmailId(emailIds);
				}
				contactModel.setSpamScore(spammerScore);
				contactModel.setUsedTimeStamp(timeStamp);

				Logger.debug("ContactDaoImpl:: fetch  sucess" + phoneNumber
						+ ":firstName:" + firstName);
				return contactModel;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
	}

	@Override
	public List<ContactModel> listAll() {
		return null;
	}

	/**
	 * Returns the CREATE TABLE statement without running it. IF NOT EXISTS lets the statement run
	 * again without error once the table exists. The column names must match the strings used in
	 * insert and findByPhoneNumber.
	 */
	public String createTableSql() {
		Logger.debug("create Contact- Detail table SQL ");
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE IF NOT EXISTS ").append("saved_contacts");
		builder.append(" (");
		// Because phone_number is the primary key, insert has to check for an existing row before
		// choosing insert or update.
		builder.append("phone_number").append(" TEXT").append(" PRIMARY KEY NOT NULL");
		builder.append(",");
		builder.append("first_name").append(" TEXT");
		builder.append(",");
		builder.append("last_name").append(" TEXT");
		builder.append(",");
		builder.append("emails").append(" TEXT");
		builder.append(",");
		// spammer and block_count default to 0. insert always supplies both, so the defaults only
		// matter for rows written some other way.
		builder.append("spammer").append(" INTEGER").append(" DEFAULT 0");
		builder.append(",");
		builder.append("provider").append(" TEXT");
		builder.append(",");
		builder.append("city").append(" TEXT");
		builder.append(",");
		builder.append("circle").append(" TEXT");
		builder.append(",");
		// timestamp defaults to 0, but insert always writes the current time.
		builder.append("timestamp").append(" INTEGER").append(" DEFAULT 0");
		builder.append(",");
		builder.append("block_count").append(" INTEGER").append(" DEFAULT 0");

		builder.append(")");

		return builder.toString();
	
	}

}
