package quabedor.callerid.database.calllog;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.database.blocked.BlockedCallIdDao;
import quabedor.callerid.model.ClearCallLogModel;
import quabedor.callerid.query.AsyncQueryProvider;
import quabedor.callerid.query.QueryProvider;
import quabedor.callerid.query.QueryResultListener;
import quabedor.callerid.query.SyncQueryProvider;
import quabedor.callerid.util.AppUtils;

/**
 * Reads, marks and deletes rows of the system call log. Built like ContactStore: getInstance()
 * gives a synchronous instance whose queries return the cursor; getInstance(listener) and
 * query(listener) give an asynchronous one whose queries return null and hand the cursor to the
 * listener. Updates only work on an asynchronous instance.
 *
 * Call types follow the call-log filter: -1 all, 7 calls without a cached name, 8 the calls whose
 * ids are stored as blocked, any other value that call type.
 */
public class CallLogDatabase {

	private static final int QUERY_TOKEN = 54;
	private static final int UPDATE_TOKEN = 1;
	private static final String DATE_DESC = CallLog.Calls.DATE + " DESC";
	/**
	 * The hoodle analysis starts at the oldest call of the last four weeks, the weeks its queue
	 * keeps.
	 */
	private static final long HOODLE_PERIOD = 4 * DateUtils.WEEK_IN_MILLIS;

	private QueryProvider provider = null;

	private CallLogDatabase() {
		this.provider = new SyncQueryProvider();
	}

	private CallLogDatabase(QueryResultListener listener) {
		this.provider = new AsyncQueryProvider(listener);
	}

	public static CallLogDatabase getInstance() {
		return new CallLogDatabase();
	}

	public static CallLogDatabase getInstance(QueryResultListener listener) {
		return new CallLogDatabase(listener);
	}

	public static CallLogDatabase query(QueryResultListener listener) {
		return getInstance(listener);
	}

	/**
	 * Calls of the type, newest first.
	 */
	public Cursor load(int type) {
		return query(type, null);
	}

	/**
	 * Calls of the type with the number, newest first.
	 */
	public Cursor load(int type, String number) {
		return query(type, number);
	}

	public Cursor fetchByNumber(String number) {
		return query(-1, number);
	}

	public Cursor query(int type, String number) {
		List<String> args = new ArrayList<String>();
		String selection = buildSelection(type, number, args);
		return provider.query(QUERY_TOKEN, CallLogConstants.contentUri, CallLogConstants.columns, selection,
				toArray(args), DATE_DESC);
	}

	/**
	 * Calls with date from (inclusive) to to (exclusive), in the given order.
	 */
	public Cursor queryCalls(int type, String number, long from, long to, String sortOrder) {
		List<String> args = new ArrayList<String>();
		String selection = and(buildSelection(type, number, args),
				CallLog.Calls.DATE + " >= ? AND " + CallLog.Calls.DATE + " < ?");
		args.add(String.valueOf(from));
		args.add(String.valueOf(to));
		return provider.query(QUERY_TOKEN, CallLogConstants.contentUri, CallLogConstants.columns, selection,
				toArray(args), sortOrder);
	}

	/**
	 * The newest call, as a cursor of at most one row.
	 */
	public Cursor getLastCall() {
		return provider.query(QUERY_TOKEN, limitedUri(1), CallLogConstants.columns, null, null, DATE_DESC);
	}

	public Cursor getLastCallCursor() {
		return getLastCall();
	}

	public Cursor getLatestCallCursor() {
		return getLastCall();
	}

	/**
	 * Missed calls not yet seen, newest first, at most limit rows.
	 */
	public Cursor getUnreadCalls(int limit) {
		String selection = CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1";
		String[] args = new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) };
		return provider.query(QUERY_TOKEN, limitedUri(limit), CallLogConstants.columns, selection, args, DATE_DESC);
	}

	/**
	 * Calls of the last four weeks, newest first; the last row is where the hoodle analysis starts.
	 */
	public Cursor getLastHoodleCursor() {
		String selection = CallLog.Calls.DATE + " >= ?";
		String[] args = new String[] { String.valueOf(System.currentTimeMillis() - HOODLE_PERIOD) };
		return provider.query(QUERY_TOKEN, CallLogConstants.contentUri, CallLogConstants.columns, selection, args,
				DATE_DESC);
	}

	/**
	 * Marks the unread missed calls as read.
	 */
	public void markMissedCallsRead() {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.IS_READ, 1);
		String selection = CallLog.Calls.TYPE + " = ? AND (" + CallLog.Calls.IS_READ + " = 0 OR "
				+ CallLog.Calls.IS_READ + " IS NULL)";
		provider.update(UPDATE_TOKEN, null, CallLogConstants.contentUri, values, selection,
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) });
	}

	/**
	 * Marks one call as seen and read.
	 */
	public void dismissCall(int callId) {
		provider.update(UPDATE_TOKEN, null, CallLogConstants.contentUri, seenValues(), CallLog.Calls._ID + " = ?",
				new String[] { String.valueOf(callId) });
	}

	/**
	 * Marks every new missed call as seen and read.
	 */
	public void clearCalls() {
		String selection = CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1";
		provider.update(UPDATE_TOKEN, null, CallLogConstants.contentUri, seenValues(), selection,
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) });
	}

	public void deleteByTypeAndNumber(int type, String number) {
		List<String> args = new ArrayList<String>();
		String selection = buildSelection(type, number, args);
		provider.delete(UPDATE_TOKEN, CallLogConstants.contentUri, selection, toArray(args));
	}

	/**
	 * Type -1 deletes the whole call log.
	 */
	public void deleteByType(int type) {
		deleteByTypeAndNumber(type, null);
	}

	/**
	 * Deletes each listed call, matched on its date, number and type.
	 */
	public void deleteBatch(ArrayList<ClearCallLogModel> models) {
		for (ClearCallLogModel model : models) {
			List<String> args = new ArrayList<String>();
			String selection = and(CallLog.Calls.DATE + " = ?", buildSelection(model.getCall_type(), model.getNumber(), args));
			args.add(0, String.valueOf(model.getDate()));
			provider.delete(UPDATE_TOKEN, CallLogConstants.contentUri, selection, toArray(args));
		}
	}

	private ContentValues seenValues() {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NEW, 0);
		values.put(CallLog.Calls.IS_READ, 1);
		return values;
	}

	private Uri limitedUri(int limit) {
		return CallLogConstants.contentUri.buildUpon()
				.appendQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY, String.valueOf(limit)).build();
	}

	/**
	 * Selection for a call type and a number, adding their values to args. Numbers longer than 3
	 * characters match as a substring of their national form, shorter ones exactly, as in
	 * BackupCallLogDao.
	 */
	private String buildSelection(int type, String number, List<String> args) {
		String selection = null;
		if (type == 7) {
			selection = "(" + CallLog.Calls.CACHED_NAME + " IS NULL OR " + CallLog.Calls.CACHED_NAME + " = '')";
		} else if (type == 8) {
			StringBuilder ids = new StringBuilder();
			for (Long id : new BlockedCallIdDao().getBlockedCallIds()) {
				ids.append(ids.length() == 0 ? "?" : ",?");
				args.add(String.valueOf(id));
			}
			selection = ids.length() == 0 ? CallLog.Calls._ID + " < 0" : CallLog.Calls._ID + " IN (" + ids + ")";
		} else if (type > -1) {
			selection = CallLog.Calls.TYPE + " = ?";
			args.add(String.valueOf(type));
		}
		if (!AppUtils.isEmpty(number)) {
			if (number.length() > 3) {
				selection = and(selection, CallLog.Calls.NUMBER + " LIKE ?");
				args.add("%" + AppUtils.toNationalNumber(number) + "%");
			} else {
				selection = and(selection, CallLog.Calls.NUMBER + " = ?");
				args.add(number);
			}
		}
		return selection;
	}

	private static String and(String first, String second) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		return first + " AND " + second;
	}

	private static String[] toArray(List<String> args) {
		return args.isEmpty() ? null : args.toArray(new String[args.size()]);
	}
}
