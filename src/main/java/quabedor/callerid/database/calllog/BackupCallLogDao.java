/*
 * Keeps a local backup of call-log entries in the table backup_call_logs. insertLogs holds the
 * table at 3000 rows, either by evicting the oldest entries or by trimming the incoming list.
 * fetchCallLogs turns a CallLogFetchRequest into a newest-first query with an exclusive upper date
 * bound, optional type and number filters and a row limit, then writes a new limit and timestamp
 * back into the request. deleteByCriteria picks batch, by-number or by-type deletion. These share
 * the number and type clause builders with the fetch path. Errors are logged or printed and not
 * rethrown.
 */
package quabedor.callerid.database.calllog;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import quabedor.callerid.calllog.backup.CallLogFetchRequest;
import quabedor.callerid.calllog.backup.ClearCallLogRequest;
import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.BackupCallLogModel;
import quabedor.callerid.model.ClearCallLogModel;
import quabedor.callerid.util.AppUtils;

public class BackupCallLogDao implements Dao {
	private static final String NAME = "name";
	private static final String TYPE = "type";
	private static final String DURATION = "duration";
	private static final String DATE = "date";
	private static final String NUMBER = "number";
	private static final String _ID = "_id";
	private static final String DATE_DESC = "date DESC";
	private static final String TABLE_BACKUP_CALL_LOGS = "backup_call_logs";

	public BackupCallLogDao() {

	}

	public void updateModel(BackupCallLogModel object) {

	}

	public void insertModel(BackupCallLogModel object) {

	}

	@Override
	public void delete(Object object) {
		BackupCallLogModel callLog = (BackupCallLogModel) object;
		deleteModel(callLog);

	}

	@Override
	public void insert(Object object) {
		BackupCallLogModel callLog = (BackupCallLogModel) object;
		insertModel(callLog);

	}

	@Override
	public void update(Object object) {
		BackupCallLogModel callLog = (BackupCallLogModel) object;
		updateModel(callLog);

	}

	@Override
	public Collection<BackupCallLogModel> getAll() {
		return null;
	}

	public void deleteModel(BackupCallLogModel object) {

	}

	public String getCreateTableSql() {
		Logger.debug("create backup call log table SQL ");
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_BACKUP_CALL_LOGS).append(" (");
		sql.append(_ID).append(" INTEGER").append(" PRIMARY KEY");
		sql.append(",").append(DATE).append(" INTEGER");
		sql.append(",").append(NUMBER).append(" TEXT");
		sql.append(",").append(TYPE).append(" INTEGER");
		sql.append(",").append(DURATION).append(" INTEGER");
		sql.append(",").append(NAME).append(" TEXT").append(" DEFAULT 0");
		sql.append(")");
		return sql.toString();
	}

	/**
	 * Inserts call log details, keeping the table at no more than 3000 entries.
	 * 
	 * @param logs
	 *            - call log array
	 * @param deleteExisting
	 *            - if the limit is exceeded, delete the oldest stored entries
	 *            instead of skipping part of the new ones
	 */

	
	public boolean insertLogs(List<BackupCallLogModel> logs, boolean deleteExisting) {
		boolean insertLogsResult = false;
		// call logs insertion
		if (null != logs && logs.size() > 0) {
			SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
			try {
				db.beginTransaction();
				// The count, any evictions and the inserts share one transaction, so they commit
				// or roll back together. Example: 2950 stored plus 100 new gives bufferSize 50.
				// With deleteExisting, the 50 oldest rows by date are removed; otherwise only the
				// first 50 new entries are inserted.
				long callLogsCount = DatabaseUtils.queryNumEntries(db, TABLE_BACKUP_CALL_LOGS);

				// number of entries above the limit of 3000
				long bufferSize = (callLogsCount + logs.size()) - 3000L;

				if (bufferSize > 0) {
					if (deleteExisting) {
						// The limit argument is bufferSize as a string, so the query returns
						// exactly the ids of the oldest surplus rows.
						Cursor cursor = db.query(TABLE_BACKUP_CALL_LOGS, new String[] { _ID }, null, null, null, null, DATE + " ASC",
								String.valueOf(bufferSize));
						if (null != cursor && cursor.getCount() > 0) {
							// A fresh cursor sits before the first row, so moveToNext visits every
							// returned id.
							while (cursor.moveToNext()) {
								long id = 0;
								id = cursor.getLong(cursor.getColumnIndex(_ID));
								db.delete(TABLE_BACKUP_CALL_LOGS, _ID+" = ?", new String[] { String.valueOf(id) });
							}
						}

						if (null != cursor) {
							cursor.close();
						}
					} else {
						// to insert limited set of entries and skip the rest.
						logs = logs.subList(0, (int) (logs.size() - bufferSize));
					}
				}
				for (BackupCallLogModel callLog : logs) {
					db.insert(TABLE_BACKUP_CALL_LOGS, null, callLog.getContentvalues());
				}

				// True is returned only after all inserts succeed. A null or empty list returns
				// false without opening a transaction.
				db.setTransactionSuccessful();
				insertLogsResult = true;
			} catch (SQLException e) {
				Logger.error(e.getMessage(), e);
			} finally {
				// If setTransactionSuccessful was not reached, endTransaction rolls back. Its own
				// failure is caught here so it cannot escape the finally block.
				try {
					db.endTransaction();
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		}
		return insertLogsResult;
	}

	/**
	 * The returned cursor is open and the caller must close it; it is null if the database is null
	 * or closed, or if the query throws. The request is updated as a side effect: with 12 rows,
	 * the limit becomes 8 and setTimestamp receives the oldest row's date, read from the last row
	 * because of the DESC order. With 20 or more rows, the limit becomes 0.
	 */
	public Cursor fetchCallLogs(CallLogFetchRequest fetchRequest) {
		Cursor cursor = null;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if(db!=null)
		{
			try {
				if(db.isOpen()){
					String callLogQueryStr = buildSelectQuery(fetchRequest);
					Logger.logWithTag("BackupCallLogDaoImpl", ": fetchCallLogs :callLogQueryStr :" + callLogQueryStr);
					cursor = db.rawQuery(callLogQueryStr, null);
					// keeps a pool of at least 20 entries
					if(cursor.getCount()<20){
						fetchRequest.setLimit(20-cursor.getCount());
						if(cursor.getCount() >0){
							cursor.moveToLast();
							fetchRequest.setTimestamp(cursor.getLong(cursor.getColumnIndex(DATE)));
							// Moves the cursor back to the first row, so the caller starts reading
							// from the newest entry.
							cursor.moveToFirst();
							
						}
					}else{
						fetchRequest.setLimit(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(e.getMessage());
			}
		}
		return cursor;
	}

	/**
	 * Builds the select query for the given fetch request.
	 * 
	 * @param fetchRequest
	 * @return query string
	 */
	private String buildSelectQuery(CallLogFetchRequest fetchRequest) {
		// Values are written into the SQL text directly. The phone number is quoted by
		// sqlEscapeString inside buildNumberClause.
		StringBuffer queryBuild = new StringBuffer();
		queryBuild.append("select ");
		queryBuild.append(NUMBER).append(","); // phone number
		queryBuild.append(DATE).append(","); // date
		queryBuild.append(TYPE).append(","); // call type
		queryBuild.append(DURATION).append(","); // duration
		queryBuild.append(NAME); // display name
		queryBuild.append(" from ").append(TABLE_BACKUP_CALL_LOGS);
		queryBuild.append(buildWhereClause(fetchRequest));
		queryBuild.append(" order by ").append(DATE_DESC);
		// A limit of 0 makes the query return no rows.
		queryBuild.append(" limit ").append(fetchRequest.getLimit());
		return queryBuild.toString();
	}

	
	/**
	 * The date bound is appended in every case, so each later filter can begin with " AND ".
	 * Example: callType 2 and no number gives " where date<now AND type=2"; callType -1 adds no
	 * type filter.
	 */
	private String buildWhereClause(CallLogFetchRequest fetchRequest) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append(" where ");
		whereClause.append(DATE);// date
		whereClause.append("<");
		// The bound is exclusive. A beforeTimestamp of zero or less means "before now".
		if(fetchRequest.getBeforeTimestamp()>0){
			whereClause.append(fetchRequest.getBeforeTimestamp());
		}else{
			whereClause.append(System.currentTimeMillis());
		}
		
		
		int callType = fetchRequest.getCallType();
		// type 7 matches entries without a display name
		if (callType > -1) {
			if (callType == 7) {
				whereClause.append(" AND (");
				whereClause.append(NAME); // display name
				whereClause.append(" IS NULL OR ");
				whereClause.append(NAME); // display name
				whereClause.append(" LIKE '')");
			} else {
				whereClause.append(" AND ");
				whereClause.append(TYPE); // call type
				whereClause.append("=");
				whereClause.append(callType);
			}
		}
		
		if (!AppUtils.isEmpty(fetchRequest.getPhoneNumber())) {
			whereClause.append(" AND ");
			whereClause.append(buildNumberClause(fetchRequest.getPhoneNumber()));
		}
		
		return whereClause.toString();
	}
	
	/**
	 * Returns entries with date at or after the timestamp, newest first. The result is null rather
	 * than an empty list when no rows match or an error occurs.
	 */
	public List<BackupCallLogModel> fetchByTimestamp(long timestamp) {
		 Logger.debug("BackupCallLogDaoImpl:: fetchBackupCallLogsByTimeStamp " + timestamp);
		List<BackupCallLogModel> logs = null;
		String[] selectionArgs = new String[] { String.valueOf(timestamp) };
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		Cursor cursor = null;
		if (db != null)
			try {
				if (db.isOpen()) {
					cursor = DatabaseProvider.getWritableDatabase().query(TABLE_BACKUP_CALL_LOGS,
							new String[] { _ID, NUMBER, DATE, TYPE, DURATION, NAME }, DATE + " >= ?", selectionArgs, null, null, DATE_DESC);
				}
				if (cursor != null && cursor.getCount() > 0) {
					logs = new ArrayList<BackupCallLogModel>();
					boolean hasRow = cursor.moveToFirst();
					while (hasRow) {
						int phoneNumberIndex = cursor.getColumnIndex(NUMBER); // phone number
						int dateIndex = cursor.getColumnIndex(DATE); // date
						int callTypeIndex = cursor.getColumnIndex(TYPE); // call
																			// type
						int durationIndex = cursor.getColumnIndex(DURATION); // duration
						int displayNameIndex = cursor.getColumnIndex(NAME);
						String phone_number = cursor.getString(phoneNumberIndex);
						long timeInMillis = cursor.getLong(dateIndex);
						int callType = cursor.getInt(callTypeIndex);
						int duration = cursor.getInt(durationIndex);
						String display_name = cursor.getString(displayNameIndex);
						BackupCallLogModel callLog = new BackupCallLogModel(phone_number, timeInMillis, callType, duration, display_name);
						logs.add(callLog);
						hasRow = cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info(e.getMessage());
				logs = null;
			} finally {
				if (cursor != null)
					cursor.close();
			}

		return logs;
	}

	/**
	 * Numbers longer than 3 characters are matched as a substring of their
	 * AppUtils.toNationalNumber form via LIKE '%…%'; shorter ones need an exact match. Both values
	 * are quoted by sqlEscapeString.
	 */
	private String buildNumberClause(String phoneNumber) {
		StringBuffer numberBuilder = new StringBuffer();
		if (phoneNumber.length() > 3) {
			numberBuilder.append(NUMBER).append(" LIKE ");
			numberBuilder.append(DatabaseUtils.sqlEscapeString("%" + AppUtils.toNationalNumber(phoneNumber) + "%"));
		} else {
			numberBuilder.append(NUMBER).append("=").append(DatabaseUtils.sqlEscapeString(phoneNumber));
		}
		return numberBuilder.toString();
	}
	
	/**
	 * Type 0 with a non-empty model list deletes those entries. Type -1 with a number deletes by
	 * number. With no number, deletion goes by type, where -1 clears the table. Any other mix,
	 * such as type 3 with number "123", deletes nothing and returns 0.
	 */
	public int deleteByCriteria(ClearCallLogRequest clearCallLogRequest) {
		int count = 0;
		if (clearCallLogRequest.getCallType() == 0 && clearCallLogRequest.getModels() != null
				&& !clearCallLogRequest.getModels().isEmpty()) {
			count = deleteBatch(clearCallLogRequest.getModels());
		} else if (clearCallLogRequest.getCallType() == -1 && clearCallLogRequest.getPhoneNumber() != null) {
			count = deleteByNumber(clearCallLogRequest.getPhoneNumber());
		} else if(clearCallLogRequest.getPhoneNumber() == null) {			
			count = deleteByType(clearCallLogRequest.getCallType());
		}
		return count;
	}
	
	/**
	 * Returns the number of rows removed, as reported by SQLiteDatabase.delete. Type -1 removes
	 * every row, 7 removes unnamed entries, and other types match the type column.
	 */
	public int deleteByType(int type) {
		int count=0;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null)
			try {
				if (db.isOpen()) {
					if (type == -1) {
						count = db.delete(TABLE_BACKUP_CALL_LOGS, null, null);
					} else {
						count = db.delete(TABLE_BACKUP_CALL_LOGS, buildTypeClause(type), null);
					}
				}
			} catch (Exception e) {
				Logger.info(e.getMessage());
			}
		return count;
	}
	
	public int deleteByNumber(String phoneNumber) {
		int count = 0;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null)
			try {
				if (db.isOpen()) {
					count = db.delete(TABLE_BACKUP_CALL_LOGS, buildNumberClause(phoneNumber), null);
				}
			} catch (Exception e) {
				e.printStackTrace();				
			}
		return count;
	}
	
	
	/**
	 * Each model is deleted with its own clause and no transaction, so an exception stops the loop
	 * but keeps the earlier deletions.
	 */
	public int deleteBatch(ArrayList<ClearCallLogModel> models) {
		int count = 0;
		SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
		if (db != null)
			try {
				if (db.isOpen()) {
					for (ClearCallLogModel model : models) {
						count = db.delete(TABLE_BACKUP_CALL_LOGS, buildDeleteClause(model), null);
						
					}
				}
			} catch (Exception e) {
				Logger.info(e.getMessage());
			}
		return count;
	}
	
	/**
	 * Example: date 1000, number "12" and type 2 give "date=1000 AND number='12' AND type=2". The
	 * number is 3 characters or fewer, so buildNumberClause uses exact equality.
	 */
	public String buildDeleteClause(ClearCallLogModel model) {
		StringBuffer deleteClause = new StringBuffer();
		
		deleteClause.append(DATE);// date
		deleteClause.append("=");
		if (model.getDate() > 0) {
			deleteClause.append(model.getDate());
		}
		if (!AppUtils.isEmpty(model.getNumber())) {
			deleteClause.append(" AND ");
			deleteClause.append(buildNumberClause(model.getNumber()));
		}
		int callType = model.getCall_type();
		// type 7 matches entries without a display name
		if (callType > -1) {
			if (callType == 7) {
				deleteClause.append(" AND (");
				deleteClause.append(NAME); // display name
				deleteClause.append(" IS NULL OR ");
				deleteClause.append(NAME); // display name
				deleteClause.append(" LIKE '')");
			} else {
				deleteClause.append(" AND ");
				deleteClause.append(TYPE); // call type
				deleteClause.append("=");
				deleteClause.append(callType);
			}

		}
		return deleteClause.toString();
	}

	/**
	 * Same type rules as buildWhereClause, but with no leading AND or parentheses, because the
	 * result is the whole WHERE clause. A negative type yields an empty string.
	 */
	public String buildTypeClause(int type) {
		StringBuffer deleteClause = new StringBuffer();
		if (type > -1) {
			if (type == 7) {
				deleteClause.append(NAME); // display name
				deleteClause.append(" IS NULL OR ");
				deleteClause.append(NAME); // display name
				deleteClause.append(" LIKE ''");
			} else {
				deleteClause.append(TYPE); // call type
				deleteClause.append("=");
				deleteClause.append(type);
			}
		}
		return deleteClause.toString();
	}
}
