/*
 * Stores call recommendation models in the SQLite table named by TABLE_NAME and reads them back,
 * for both the generic Dao methods and typed callers. Writes turn a model into ContentValues and
 * encode its reminder-day flags as a comma-separated string of 1 and 0. They update the row whose
 * _id matches the model's id when that id is positive, and otherwise insert and write the new id
 * back onto the model. Reads query by id, enabled flag or custom flag, decode each row into a new
 * model and close the cursor in a finally block. Most methods get their handle from
 * DatabaseProvider, but saveWithDatabase and getEnabledRecommendations use one passed in, and
 * errors in reads and deletes are caught and logged.
 */
package quabedor.callerid.dao.hoodle;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.base.Dao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.util.AppUtils;

/**
 * Generic Dao entry points cast their Object argument to RecommendationModel, so passing any other
 * type throws ClassCastException before the database is touched.
 */
public class RecommendationDao implements Dao {

	public static final String TABLE_NAME = "reccomendation";
	public static final String PHONE_NUMBER = "phone_number";
	/**
	 * Stored as an INTEGER with default 0 and read back with getLong.
	 */
	public static final String CALL_TIME = "call_time";
	/**
	 * Holds the reminder-day flags as text, one 1 or 0 per day in model order, separated by
	 * commas; every reader splits it on commas.
	 */
	public static final String CALL_DAY = "day_enabled";
	public static final String RECOMMENDATION_ENABLED = "enabled";
	/**
	 * Integer primary key with AUTOINCREMENT; ids greater than zero are what the write methods
	 * treat as an existing row.
	 */
	public static final String RECOMMENDATION_ID = "_id";
	public static final String RECOMMENDATION_OCCURANCES = "occurrence";
	public static final String RECOMMENDATION_TOTAL = "total";
	public static final String CUSTOM_RECCOMENDATION_ENABLED = "custom";
	/**
	 * Read back as a long; deleteExpired compares it with Calendar.getTimeInMillis, so it must be
	 * stored as epoch milliseconds for expiry to work.
	 */
	public static final String LAST_UPDATED_ON = "last_updated";

	@Override
	public void delete(Object recommendation) {
		deleteRecommendation((RecommendationModel) recommendation);
	}

	@Override
	public void save(Object object) {
		RecommendationModel recommendation = (RecommendationModel) object;
		saveRecommendation(recommendation);
	}

	@Override
	public Collection getAll() {
		// Returns every row of the table, fully decoded, through queryRecommendations with no
		// filter.
		return getAllRecommendations();
	}

	@Override
	public void update(Object recommendation) {
		updateRecommendation((RecommendationModel) recommendation);
	}

	/**
	 * Rewrites only call time, last-updated time, enabled flag and reminder days of an existing
	 * row, leaving phone number, occurrence, total and custom as stored.
	 */
	public void updateRecommendation(RecommendationModel recommendation) {
		ContentValues values = new ContentValues();
		values.put(CALL_TIME, recommendation.getCallTime());
		values.put(LAST_UPDATED_ON, recommendation.getLastUpdated());
		values.put(RECOMMENDATION_ENABLED, (recommendation.isEnabled()) ? 1 : 0);
		// Builds the day string, for example flags true,false,true give 1,0,1.
		String days = "";
		for (boolean day : recommendation.getReminderDays()) {
			if (AppUtils.isEmpty(days)) {
				days = (day) ? "1" : "0";
			} else {
				days = days + "," + ((day) ? "1" : "0");
			}
		}
		values.put(CALL_DAY, days);
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null) {
			// A model without a positive id has no row yet, so it goes through saveRecommendation,
			// which writes all columns and inserts.
			if (recommendation.getRecommendationId() > 0) {
				db.update(TABLE_NAME, values, RECOMMENDATION_ID + "=? ",
						new String[] { String.valueOf(recommendation
								.getRecommendationId()) });
			} else {
				saveRecommendation(recommendation);
			}
		}
	}

	/**
	 * Upsert that writes every column; if the DatabaseProvider handle is null nothing is written
	 * and the model's id is left unchanged.
	 */
	public void saveRecommendation(RecommendationModel recommendation) {
		ContentValues values = new ContentValues();
		values.put(PHONE_NUMBER, recommendation.getPhoneNumber());
		values.put(CALL_TIME, recommendation.getCallTime());
		values.put(RECOMMENDATION_OCCURANCES, recommendation.getOccurrence());
		values.put(RECOMMENDATION_TOTAL, recommendation.getTotal());
		values.put(LAST_UPDATED_ON, recommendation.getLastUpdated());
		values.put(RECOMMENDATION_ENABLED, (recommendation.isEnabled()) ? 1 : 0);
		values.put(CUSTOM_RECCOMENDATION_ENABLED, (recommendation.isCustom()) ? 1
				: 0);

		// Same encoding as in updateRecommendation; the readers depend on this comma format to map
		// each flag back to its day index.
		String days = "";
		for (boolean day : recommendation.getReminderDays()) {
			if (AppUtils.isEmpty(days)) {
				days = (day) ? "1" : "0";
			} else {
				days = days + "," + ((day) ? "1" : "0");
			}
		}
		values.put(CALL_DAY, days);
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null) {
			if (recommendation.getRecommendationId() > 0) {
				db.update(TABLE_NAME, values, RECOMMENDATION_ID + "=? ",
						new String[] { String.valueOf(recommendation
								.getRecommendationId()) });
			} else {
				// SQLiteDatabase.insert returns -1 on failure; that value is stored on the model,
				// and since it is not positive a later save inserts again instead of updating.
				int id = (int) db.insert(TABLE_NAME, null, values);
				// Writing the generated id back means a second save of the same model updates this
				// row rather than inserting a duplicate.
				recommendation.setRecommendationId(id);
			}
		}
	}

	/**
	 * Same upsert as saveRecommendation but through the handle supplied by the caller, so it runs
	 * on whatever connection or transaction that caller holds; a null handle writes nothing.
	 */
	public void saveWithDatabase(RecommendationModel recommendation,
			SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(PHONE_NUMBER, recommendation.getPhoneNumber());
		values.put(CALL_TIME, recommendation.getCallTime());
		values.put(RECOMMENDATION_OCCURANCES, recommendation.getOccurrence());
		values.put(RECOMMENDATION_TOTAL, recommendation.getTotal());
		values.put(LAST_UPDATED_ON, recommendation.getLastUpdated());
		values.put(RECOMMENDATION_ENABLED, (recommendation.isEnabled()) ? 1 : 0);
		values.put(CUSTOM_RECCOMENDATION_ENABLED, (recommendation.isCustom()) ? 1
				: 0);

		String days = "";
		for (boolean day : recommendation.getReminderDays()) {
			if (AppUtils.isEmpty(days)) {
				days = (day) ? "1" : "0";
			} else {
				days = days + "," + ((day) ? "1" : "0");
			}
		}
		values.put(CALL_DAY, days);
		if (db != null) {
			if (recommendation.getRecommendationId() > 0) {
				db.update(TABLE_NAME, values, RECOMMENDATION_ID + "=? ",
						new String[] { String.valueOf(recommendation
								.getRecommendationId()) });
			} else {
				int id = (int) db.insert(TABLE_NAME, null, values);
				recommendation.setRecommendationId(id);
			}
		}
	}

	/**
	 * Looks up one row by its _id given as text; returns null when no row matches, the handle is
	 * null or closed, or reading fails.
	 */
	public RecommendationModel getById(String remId) {
		RecommendationModel recommendation = null;
		String[] projection = { RECOMMENDATION_ID, PHONE_NUMBER, CALL_TIME,
				RECOMMENDATION_OCCURANCES, RECOMMENDATION_TOTAL,
				LAST_UPDATED_ON, RECOMMENDATION_ENABLED,
				CUSTOM_RECCOMENDATION_ENABLED, CALL_DAY };
		Cursor cursor = null;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null) {
			try {
				// When the database is closed the cursor stays null, the guard below skips
				// decoding and null is returned.
				if (db.isOpen())
					cursor = db.query(TABLE_NAME, projection,
							RECOMMENDATION_ID + "=? ", new String[] { remId },
							null, null, null);
				// only the first matching row is read
				if (cursor != null && cursor.getCount() > 0
						&& cursor.moveToNext()) {
					int remIdColId = cursor
							.getColumnIndex(RECOMMENDATION_ID);
					int phoneNumberColId = cursor
							.getColumnIndex(PHONE_NUMBER);
					int recTimeColId = cursor.getColumnIndex(CALL_TIME);
					int recOccurColId = cursor
							.getColumnIndex(RECOMMENDATION_OCCURANCES);
					int recTotalColId = cursor
							.getColumnIndex(RECOMMENDATION_TOTAL);
					int lastUpdateColId = cursor
							.getColumnIndex(LAST_UPDATED_ON);
					int recEnableColId = cursor
							.getColumnIndex(RECOMMENDATION_ENABLED);
					int customReccomColId = cursor
							.getColumnIndex(CUSTOM_RECCOMENDATION_ENABLED);
					int dayRefColId = cursor.getColumnIndex(CALL_DAY);
					int recId = cursor.getInt(remIdColId);
					String phoneNum = cursor.getString(phoneNumberColId);
					long callTime = cursor.getLong(recTimeColId);
					int recOccur = cursor.getInt(recOccurColId);
					int recTotal = cursor.getInt(recTotalColId);
					long recLastUpdate = cursor.getLong(lastUpdateColId);
					int recEnable = cursor.getInt(recEnableColId);
					int recCustom = cursor.getInt(customReccomColId);
					// Splitting 1,0,1 on commas gives three flags mapped to day indices 0 to 2; a
					// NULL day column makes getString return null, and the resulting exception is
					// caught below so null is returned.
					String[] dayArray = cursor.getString(dayRefColId).split(
							",");

					recommendation = new RecommendationModel(recId,
							phoneNum);

					recommendation.setCallTime(callTime);
					recommendation.setOccurrence(recOccur);
					recommendation.setTotal(recTotal);
					recommendation.setLastUpdated(recLastUpdate);
					// Only the stored value 1 counts as enabled; any other integer reads as false.
					recommendation.setEnabled((recEnable == 1) ? true
							: false);
					recommendation.setCustom(recCustom == 1);

					for (int i = 0; i < dayArray.length; i++) {
						recommendation.setDaysOnOffValue(i, dayArray[i]
								.equals("1"));
					}
					// Cleared last, once every field has been copied from the row.
					recommendation.setDirty(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return recommendation;
	}

	/**
	 * Shared reader behind getByCustom and getAllRecommendations: the where clause and its
	 * arguments go straight to query, and null for both returns all rows. A null projection
	 * selects every column, and each row becomes a fully populated model in cursor order.
	 */
	private List<RecommendationModel> queryRecommendations(
			String whereClause, String[] whereArgs) {

		List<RecommendationModel> tempList = new ArrayList<RecommendationModel>();
		Cursor cur = null;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null) {
			try {
				if (db.isOpen()) {
					cur = db.query(TABLE_NAME, null, whereClause,
							whereArgs, null, null, null);
				}
				if (cur != null && cur.getCount() > 0) {
					while (cur.moveToNext()) {
						int remIdColId = cur
								.getColumnIndex(RECOMMENDATION_ID);
						int phoneNumberColId = cur
								.getColumnIndex(PHONE_NUMBER);
						int recTimeColId = cur.getColumnIndex(CALL_TIME);
						int recOccurColId = cur
								.getColumnIndex(RECOMMENDATION_OCCURANCES);
						int recTotalColId = cur
								.getColumnIndex(RECOMMENDATION_TOTAL);
						int lastUpdateColId = cur
								.getColumnIndex(LAST_UPDATED_ON);
						int recEnableColId = cur
								.getColumnIndex(RECOMMENDATION_ENABLED);
						int customReccomColId = cur
								.getColumnIndex(CUSTOM_RECCOMENDATION_ENABLED);
						int dayRefColId = cur.getColumnIndex(CALL_DAY);
						int recId = cur.getInt(remIdColId);
						String phoneNum = cur.getString(phoneNumberColId);
						long callTime = cur.getLong(recTimeColId);
						int recOccur = cur.getInt(recOccurColId);
						int recTotal = cur.getInt(recTotalColId);
						long recLastUpdate = cur.getLong(lastUpdateColId);
						int recEnable = cur.getInt(recEnableColId);
						int recCustom = cur.getInt(customReccomColId);
						// An empty stored string splits into one empty element, so only day 0 is
						// set, to false.
						String[] dayArray = cur.getString(dayRefColId).split(
								",");

						RecommendationModel recommendation = new RecommendationModel(
								recId, phoneNum);
						recommendation.setCallTime(callTime);
						recommendation.setOccurrence(recOccur);
						recommendation.setTotal(recTotal);
						recommendation.setLastUpdated(recLastUpdate);
						recommendation.setEnabled((recEnable == 1) ? true : false);
						recommendation.setCustom(recCustom == 1);

						for (int i = 0; i < dayArray.length; i++) {
							recommendation.setDaysOnOffValue(i, dayArray[i].equals("1"));
						}
						recommendation.setDirty(false);
						tempList.add(recommendation);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(e.getMessage());
			} finally {
				if (cur != null)
					cur.close();
			}
		}
		return tempList;
	}

	public List<RecommendationModel> getByCustom(boolean custom) {
		// The clause text uses the literal column name rather than CUSTOM_RECCOMENDATION_ENABLED,
		// so renaming that constant also needs this string changed.
		return queryRecommendations("custom=?", new String[] { (custom) ? "1": "0"});
	}

	public List<RecommendationModel> getAllRecommendations() {
		return queryRecommendations(null, null);
	}

	/**
	 * Returns rows whose enabled column equals 1 for true or 0 for false, decoded with the same
	 * full set of fields as queryRecommendations.
	 */
	public List<RecommendationModel> getByEnabled(boolean isEnabled) {
		List<RecommendationModel> recommendationList = new ArrayList<RecommendationModel>();
		String[] projection = { RECOMMENDATION_ID, PHONE_NUMBER, CALL_TIME,
				RECOMMENDATION_OCCURANCES, RECOMMENDATION_TOTAL,
				LAST_UPDATED_ON, RECOMMENDATION_ENABLED,
				CUSTOM_RECCOMENDATION_ENABLED, CALL_DAY };
		Cursor cursor = null;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null) {
			try {
				if (db.isOpen()) {
					cursor = db.query(TABLE_NAME, projection,
							RECOMMENDATION_ENABLED + "=? ",
							new String[] { String.valueOf((isEnabled) ? 1 : 0) },
							null, null, null);

				}
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						int remIdColId = cursor
								.getColumnIndex(RECOMMENDATION_ID);
						int phoneNumberColId = cursor
								.getColumnIndex(PHONE_NUMBER);
						int recTimeColId = cursor.getColumnIndex(CALL_TIME);
						int recOccurColId = cursor
								.getColumnIndex(RECOMMENDATION_OCCURANCES);
						int recTotalColId = cursor
								.getColumnIndex(RECOMMENDATION_TOTAL);
						int lastUpdateColId = cursor
								.getColumnIndex(LAST_UPDATED_ON);
						int recEnableColId = cursor
								.getColumnIndex(RECOMMENDATION_ENABLED);
						int customReccomColId = cursor
								.getColumnIndex(CUSTOM_RECCOMENDATION_ENABLED);
						int dayRefColId = cursor.getColumnIndex(CALL_DAY);
						int recId = cursor.getInt(remIdColId);
						String phoneNum = cursor.getString(phoneNumberColId);
						long callTime = cursor.getLong(recTimeColId);
						int recOccur = cursor.getInt(recOccurColId);
						int recTotal = cursor.getInt(recTotalColId);
						long recLastUpdate = cursor.getLong(lastUpdateColId);
						int recEnable = cursor.getInt(recEnableColId);
						int recCustom = cursor.getInt(customReccomColId);
						String[] dayArray = cursor.getString(dayRefColId).split(
								",");

						RecommendationModel recommendation = new RecommendationModel(
								recId, phoneNum);
						recommendation.setCallTime(callTime);
						recommendation.setOccurrence(recOccur);
						recommendation.setTotal(recTotal);
						recommendation.setLastUpdated(recLastUpdate);
						recommendation.setEnabled((recEnable == 1) ? true : false);
						// Custom is decoded the same way as enabled: only 1 means true.
						recommendation.setCustom((recCustom == 1) ? true : false);

						for (int i = 0; i < dayArray.length; i++) {
							recommendation.setDaysOnOffValue(i, dayArray[i].equals("1"));
						}
						recommendation.setDirty(false);
						recommendationList.add(recommendation);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return recommendationList;
	}

	// removes disabled recommendations not updated within the last 28 days
	public void deleteExpired() {
		try {
			SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
			if (db != null && db.isOpen()) {
				Calendar cal = Calendar.getInstance();
				// Moves the calendar back 28 days from now; with now at time T the cutoff is T
				// minus 28 times 86,400,000 ms, minus or plus any daylight-saving shift in the
				// default time zone.
				cal.add(Calendar.DAY_OF_MONTH, -28);
				long oneMonthAgo = cal.getTimeInMillis();
				// Both conditions must hold: enabled stored as 0 and last update strictly before
				// the cutoff.
				db.delete(TABLE_NAME, RECOMMENDATION_ENABLED + "=? AND "
						+ LAST_UPDATED_ON + "<? ", new String[] {
						String.valueOf(0), String.valueOf(oneMonthAgo) });
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(e.getMessage());
		}
	}

	/**
	 * Deletes by the model's id; a model that was never saved has id 0 or -1, matches no row and
	 * nothing is removed.
	 */
	public void deleteRecommendation(RecommendationModel recommendation) {
		try {
			SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
			if (db != null && db.isOpen()) {
				db.delete(TABLE_NAME, RECOMMENDATION_ID + "=? ",
						new String[] { String.valueOf(recommendation
								.getRecommendationId()) });
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(e.getMessage());
		}
	}

	/**
	 * Reads enabled rows through the caller's handle with a narrower projection; models come back
	 * with id 0, custom forced to true, and total and last-updated left unset.
	 */
	public List<RecommendationModel> getEnabledRecommendations(SQLiteDatabase db) {
		List<RecommendationModel> recommendationList = new ArrayList<RecommendationModel>();
		String[] projection = { PHONE_NUMBER, CALL_TIME,
				RECOMMENDATION_OCCURANCES, CALL_DAY, RECOMMENDATION_ENABLED,
				RECOMMENDATION_ID };
		Cursor cursor = null;
		if (db != null) {
			try {
				if (db.isOpen()) {
					cursor = db.query(TABLE_NAME, projection,
							RECOMMENDATION_ENABLED + "=? ",
							new String[] { String.valueOf(1) }, null, null,
							null);

				}
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						int phoneNumberColId = cursor
								.getColumnIndex(PHONE_NUMBER);
						int recTimeColId = cursor.getColumnIndex(CALL_TIME);
						int recOccurColId = cursor
								.getColumnIndex(RECOMMENDATION_OCCURANCES);
						int recEnableColId = cursor
								.getColumnIndex(RECOMMENDATION_ENABLED);
						int dayRefColId = cursor.getColumnIndex(CALL_DAY);
						String phoneNum = cursor.getString(phoneNumberColId);
						long callTime = cursor.getLong(recTimeColId);
						int recOccur = cursor.getInt(recOccurColId);
						int recEnable = cursor.getInt(recEnableColId);
						String[] dayArray = cursor.getString(dayRefColId).split(
								",");

						RecommendationModel recommendation = new RecommendationModel(0,
								phoneNum);
						recommendation.setCallTime(callTime);
						recommendation.setOccurrence(recOccur);
						recommendation.setEnabled((recEnable == 1) ? true : false);
						// Set to true for every row regardless of the stored custom column, which
						// is not in the projection.
						recommendation.setCustom(true);

						for (int i = 0; i < dayArray.length; i++) {
							recommendation.setDaysOnOffValue(i, dayArray[i].equals("1"));
						}
						recommendation.setDirty(false);
						recommendationList.add(recommendation);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return recommendationList;
	}

	/**
	 * Like getByEnabled but with its own projection: id, last-updated time and custom come from
	 * the row, while total is not read and keeps whatever value the model starts with.
	 */
	public List<RecommendationModel> getByEnabledState(boolean state) {
		// Turns the boolean into the stored integer form, so true matches rows holding 1 and false
		// rows holding 0.
		int enabledState = (state) ? 1 : 0;
		List<RecommendationModel> recommendationList = new ArrayList<RecommendationModel>();
		String[] projection = { PHONE_NUMBER, CALL_TIME,
				RECOMMENDATION_OCCURANCES, CALL_DAY, RECOMMENDATION_ENABLED,
				LAST_UPDATED_ON, CUSTOM_RECCOMENDATION_ENABLED,
				RECOMMENDATION_ID };
		Cursor cursor = null;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null) {
			try {
				if (db.isOpen()) {
					cursor = db.query(TABLE_NAME, projection,
							RECOMMENDATION_ENABLED + "=? ",
							new String[] { String.valueOf(enabledState) },
							null, null, null);

				}
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						int phoneNumberColId = cursor
								.getColumnIndex(PHONE_NUMBER);
						int recTimeColId = cursor.getColumnIndex(CALL_TIME);
						int recOccurColId = cursor
								.getColumnIndex(RECOMMENDATION_OCCURANCES);
						int recEnableColId = cursor
								.getColumnIndex(RECOMMENDATION_ENABLED);
						int customReccommColId = cursor
								.getColumnIndex(CUSTOM_RECCOMENDATION_ENABLED);
						int recIdColId = cursor
								.getColumnIndex(RECOMMENDATION_ID);
						int lastUpdatedColId = cursor
								.getColumnIndex(LAST_UPDATED_ON);
						int dayRefColId = cursor.getColumnIndex(CALL_DAY);
						String phoneNum = cursor.getString(phoneNumberColId);
						long callTime = cursor.getLong(recTimeColId);
						int recOccur = cursor.getInt(recOccurColId);
						int recEnable = cursor.getInt(recEnableColId);
						int customEnable = cursor.getInt(customReccommColId);
						int remId = cursor.getInt(recIdColId);
						long lastUpdatedMiliSec = cursor
								.getLong(lastUpdatedColId);
						// A NULL day column throws here; the catch below then returns only the
						// models built so far.
						String[] dayArray = cursor.getString(dayRefColId)
								.split(",");

						RecommendationModel recommendation = new RecommendationModel(remId,
								phoneNum);
						recommendation.setCallTime(callTime);
						recommendation.setLastUpdated(lastUpdatedMiliSec);
						recommendation.setOccurrence(recOccur);
						recommendation.setEnabled((recEnable == 1) ? true : false);
						recommendation.setCustom((customEnable == 1) ? true : false);

						for (int i = 0; i < dayArray.length; i++) {
							recommendation.setDaysOnOffValue(i, dayArray[i].equals("1"));
						}
						recommendation.setDirty(false);
						recommendationList.add(recommendation);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return recommendationList;
	}

	/**
	 * Builds the CREATE TABLE statement from the column constants, so renaming a constant changes
	 * the schema.
	 */
	public String getCreateTableSql() {
		Logger.debug("create Reccomendation table SQL ");
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(TABLE_NAME);
		builder.append(" (");
		builder.append(RECOMMENDATION_ID).append(" INTEGER");
		// The DEFAULT 1 on the autoincrement key does not take effect for normal inserts, because
		// insert omits _id and SQLite assigns the next rowid.
		builder.append(" PRIMARY KEY  AUTOINCREMENT  NOT NULL  DEFAULT 1")
				.append(",");
		builder.append(PHONE_NUMBER).append(" TEXT");
		builder.append(" NOT NULL").append(",");
		builder.append(CALL_TIME).append(" INTEGER");
		builder.append(" DEFAULT 0").append(",");
		builder.append(RECOMMENDATION_ENABLED).append(" INTEGER")
				.append(" DEFAULT 0").append(",");
		builder.append(CUSTOM_RECCOMENDATION_ENABLED).append(" INTEGER")
				.append(" DEFAULT 0").append(",");
		// No default is given, so a row inserted without this column holds NULL, which the readers
		// cannot split; every write method here always supplies it.
		builder.append(CALL_DAY).append(" TEXT").append(",");
		builder.append(RECOMMENDATION_OCCURANCES).append(" INTEGER")
				.append(",");
		builder.append(RECOMMENDATION_TOTAL).append(" INTEGER").append(",");
		builder.append(LAST_UPDATED_ON).append(" INTEGER");
		builder.append(")");
		return builder.toString();
	}

	/**
	 * Produces a DROP TABLE IF EXISTS statement for this table, so running it when the table is
	 * absent does not fail.
	 */
	public String getDropTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ");
		builder.append(TABLE_NAME);
		return builder.toString();
	}

}
