/*
 * Shows call-log cursor rows as a RecyclerView list of groups, where each group is a run of
 * consecutive rows with a matching number. changeCursor or appendCursor swaps in the data, resets
 * and rebuilds the group maps, registers observers and notifies the view. onBindViewHolder then
 * moves the cursor to a group's first row and hands it to the subclass's bindItem. Content changes
 * on the cursor reach scheduleRefresh through CursorChangeObserver, and the debounced
 * RefreshHandler message ends in onRefreshTimeout. Selection state is keyed by adapter position
 * and is cleared whenever the groups are rebuilt.
 */
package quabedor.callerid.ui.calllog;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MergeCursor;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ClearCallLogModel;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;

public abstract class BaseCallLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final int baseCount = 0;

	private Cursor cursor;

	/**
	 * Both maps are keyed by group index 0..n-1, which is also the adapter position.
	 * groupPositions gives the cursor row where a group starts, and groupSizes gives how many
	 * consecutive rows it spans.
	 */
	private SparseIntArray groupPositions;
	private SparseIntArray groupSizes;
	/**
	 * Holds the last group key written; resetGroups sets it to -1 so that the first addGroup uses
	 * key 0.
	 */
	private int groupIndex;
	private int idColumnIndex;
	/**
	 * Picks the grouping mode: 8 selects groupByNumberAndType, and every other value, including
	 * the default -1, selects groupByNumber.
	 */
	protected int displayMode = -1;
	protected ContentObserver contentObserver;
	protected DataSetObserver dataObserver;
	private Handler delayHandler;
	/**
	 * Holds the selected adapter positions. The value stays false until that row's avatar flip has
	 * started, then becomes true (see setSelected).
	 */
	protected HashMap<Integer, Boolean> selectedItems;

	public BaseCallLogAdapter() {
		contentObserver = new CursorChangeObserver(this, new Handler());
		dataObserver = new AdapterDataObserver(this);
		delayHandler = new RefreshHandler(this);
		groupPositions = new SparseIntArray();
		groupSizes = new SparseIntArray();

		// The map is created before resetGroups runs, because resetGroups also clears it.
		selectedItems = new HashMap<Integer, Boolean>();
		resetGroups();
	}

	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// For a position with no group, such as the footer slot, SparseIntArray.get returns 0, so
		// the cursor goes to row 0 and bindItem gets a group size of 0.
		int groupStart = groupPositions.get(position);
		int groupSize = groupSizes.get(position);
		cursor.moveToPosition(groupStart);
		bindItem(holder, cursor, groupSize, position);
	}

	public int getItemCount() {
		// Counts one item per group, not per cursor row; the footer slot is not included here.
		return cursor != null ? groupPositions.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		int groupStart = groupPositions.get(position);
		cursor.moveToPosition(groupStart);
		// The date of the group's first row serves as the item id.
		return cursor.getLong(cursor.getColumnIndex(Calls.DATE));
	}

	boolean isFooterPosition(int position) {
		// True only for the slot right after the last group, and only when the backup setting
		// allows a footer.
		boolean result = (position == groupPositions.size() && AppUtils.shouldBackupCallLog());
		result = result && (position == groupPositions.size());
		return result;
	}

	protected void unregisterObservers() {
		if (null != cursor) {
			// Registering an observer twice, or unregistering one that was never registered,
			// raises IllegalStateException. The exception is logged so that a cursor swap can
			// still go on.
			try {
				cursor.unregisterContentObserver(contentObserver);
				cursor.unregisterDataSetObserver(dataObserver);
			} catch (IllegalStateException ex) { 
				Logger.error(ex.getMessage(), ex);
			}
		}
	}

	protected void registerObservers() {
		if (null != cursor) {
			// As in unregisterObservers, a duplicate registration is only logged.
			try {
				cursor.registerContentObserver(contentObserver);
				cursor.registerDataSetObserver(dataObserver);
			} catch (IllegalStateException ex) { 
				Logger.error(ex.getMessage(), ex);
			} 
		}
	}

	public void changeCursor(Cursor newCursor, boolean keepCurrentCursor) {
		// Passing the current cursor again does nothing; no regrouping or notify takes place.
		if (newCursor != cursor) {
			// With keepCurrentCursor set, the old cursor is left open.
			if (cursor != null && !keepCurrentCursor) {
				unregisterObservers();
				cursor.close();
			}
			cursor = newCursor;
			// Groups are rebuilt before the notify so the view reads the new counts. resetGroups
			// also drops any selection, since positions now refer to the new groups.
			resetGroups();
			buildGroups();
			if (cursor != null) {
				registerObservers();
				// Throws IllegalArgumentException if the new cursor has no _ID column.
				idColumnIndex = newCursor.getColumnIndexOrThrow(Calls._ID);
				notifyDataSetChanged();
			} else {
				// notify the observers about the lack of a data set
				notifyDataSetChanged();
			}
			// Runs both for a new cursor and for null, so a subclass can update its empty state.
			onDataChanged();
		}

	}

	public void appendCursor(Cursor newCursor) {
		if (newCursor != cursor) {
			if (cursor != null) {
				unregisterObservers();
			}
			// The old cursor stays open because the MergeCursor reads through it. New rows follow
			// the old ones, so if the first new number matches the last old group, groupByNumber
			// merges them into that group.
			cursor = new MergeCursor(new Cursor[] { cursor, newCursor });
			resetGroups();
			buildGroups();
			if (cursor != null) {
				registerObservers();
				// getColumnIndex returns -1 instead of throwing when _ID is absent. Unlike
				// changeCursor, this path never calls onDataChanged.
				idColumnIndex = cursor.getColumnIndex(Calls._ID);
				notifyDataSetChanged();
			} else {
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * Called with the cursor already on the group's first row; groupSize is the number of
	 * consecutive rows the group covers.
	 */
	protected abstract void bindItem(RecyclerView.ViewHolder holder, Cursor cursor, int groupSize,int position);

	/**
	 * Hook that runs when a debounced refresh fires; it does nothing unless overridden.
	 */
	protected void onRefreshTimeout() {
	}

	// called after the cursor has been changed
	protected abstract void onDataChanged();

	protected boolean isCollapsibleType(int type, long id) {
		// A known row id is decided by the blocked-id lookup alone, whatever the type; only with
		// id -1 does type 8 count. Example: id 42 not in the blocked set gives false even for type
		// 8.
		if(id != -1) {
		return AvatarManager.getInstance().hasBlockedId(id);
		}
		// 8 is the blocked call type
		return type == 8;
	}

	void buildGroups() {
		// Expects empty maps, so resetGroups must be called first, since addGroup continues from
		// groupIndex.
		if (null == cursor)
			return;
		if (displayMode == 8) {
			groupByNumberAndType(cursor);
		} else {
			groupByNumber(cursor);
		}

	}

	/**
	 * <p>
	 * Compares numbers cleanly.
	 * </p>
	 * 
	 * @param number1
	 * @param number2
	 * @return true iff in a 1-to-1 relationship, these two numbers are
	 *         considered to represent the same phone
	 */
	boolean isSameNumber(String number1, String number2) {
		boolean sameNumber = false;
		try {
			// An IndexOutOfBoundsException from the comparison is logged, and the numbers are then
			// treated as different.
			sameNumber = PhoneNumberUtils.compare(number1, number2);
		} catch (IndexOutOfBoundsException ex) {
			Logger.error(ex.getMessage(), ex);
		}
		return sameNumber;
	}
	/**
	 * Checks group based on the number
	 * @param cursor containing entries from call log
	 */
	public void groupByNumber(Cursor cursor) {
		int count = cursor.getCount();
		// An empty cursor adds no groups and leaves the maps empty.
		if (0 == count)
			return;
		cursor.moveToFirst();
		int groupSize = 1;
		String currentNumber = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
		// Only adjacent rows merge. Example with numbers A, A, B: at row 2 the number changes
		// while groupSize is 2, so group (0, 2) is added; after the loop the last group starts at
		// 3 - 1 = 2, giving (2, 1). A later A would start a new group.
		while (cursor.moveToNext()) {
			String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
			boolean sameCall = isSameNumber(currentNumber, number);
			if (sameCall) {
				groupSize++;
			} else {
				// The cursor is already on the first row of the next run, so subtracting the
				// closed run's length gives that run's start.
				int firstPosition = cursor.getPosition() - groupSize;
				addGroup(firstPosition, groupSize);
				groupSize = 1;
				currentNumber = number;
			}
		}
		int firstPosition = count - groupSize;
		addGroup(firstPosition, groupSize);
	}
	
	public boolean isMissedOrRejected(int type) {
		return (type == 8 ||
				type == CallLog.Calls.REJECTED_TYPE || 
				type == CallLog.Calls.INCOMING_TYPE);
		
	}

	/**
	 * Checks group of rejected calls based on call type and number of calls
	 * @param cursor - Call log entries
	 */
	public void groupByNumberAndType(Cursor cursor) {
		int count = cursor.getCount();
		if (0 == count)
			return;
		cursor.moveToFirst();
		int groupSize = 1;
		String currentNumber = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
		long currentId = -1;
		int idColumnIndex = cursor.getColumnIndex(Calls._ID);
		if(idColumnIndex!=-1) {
			currentId = cursor.getLong(idColumnIndex);
		}
		int currentType = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
		boolean isCurrentCollapsibleType = isCollapsibleType(currentType,currentId);
		// Only collapsible rows grow a group, and a group is closed only when the previous row was
		// collapsible. Example: rows X, Y, Y, Z where only the Y rows are collapsible. Row 1
		// starts nothing, row 2 grows the size to 2, and row 3 closes group (3 - 2, 2) = (1, 2). Z
		// is not collapsible, so no trailing group is added, and X and Z get none.
		while (cursor.moveToNext()) {
			String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
			long id = -1;
			int colIndex = cursor.getColumnIndex(Calls._ID);
			if(colIndex != -1) {
				id = cursor.getLong(colIndex);
			}
			int type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
			boolean canGroup = false;
			boolean addGroup = false;
			boolean sameCall = isSameNumber(currentNumber, number);
			boolean isCollapsibleType = isCollapsibleType(type,id);
			if (sameCall && isCollapsibleType) {
				canGroup = true;
			} else if (isCurrentCollapsibleType) {
				addGroup = true;
			}
			if(canGroup) {
				groupSize++;
			} else {
				if(addGroup) {
					int firstPosition = cursor.getPosition() - groupSize;
					addGroup(firstPosition, groupSize);
					groupSize = 1;
				}
			}
			// The next row is compared against this row, not against the group's first row.
			isCurrentCollapsibleType = isCollapsibleType;
			currentNumber = number;
		}
		
		// The trailing run is added only if the last row was collapsible.
		if(isCurrentCollapsibleType) {
			int firstPosition = count - groupSize;
			addGroup(firstPosition, groupSize);
		}
		
		
	}

	protected void addGroup(int firstPosition, int groupSize) {
		// Incrementing before the put keeps keys contiguous from 0, which matches adapter
		// positions.
		groupIndex++;
		groupPositions.put(groupIndex, firstPosition);
		groupSizes.put(groupIndex, groupSize);
	}

	/**
	 * Debounces refreshes: a pending refresh is dropped, and unless cancelOnly is set, a
	 * new one fires after 1200 ms. Three changes 0.5 s apart yield one onRefreshTimeout.
	 */
	void scheduleRefresh(boolean cancelOnly) {
		
		if(delayHandler != null) {
			if (delayHandler.hasMessages(0))
				delayHandler.removeMessages(0);
			if (!cancelOnly) {
				// A what value of 0 is the only message RefreshHandler acts on.
				delayHandler.sendEmptyMessageDelayed(0, 1200);
			}
		}
	}

	void resetGroups() {
		groupIndex = -1;
		groupPositions.clear();
		groupSizes.clear();
		// Selections are dropped because a rebuild may renumber the groups that positions refer
		// to.
		selectedItems.clear();
	}
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	protected void selectItem(Integer position) {
		// False marks a selected row whose flip has not yet started; FlipStartListener later sets
		// it to true.
		selectedItems.put(position, false);
	}

	protected void deselectItem(Integer position) {
		selectedItems.remove(position);
	}

	protected boolean isSelected(Integer position) {
		// A null or empty map means nothing is selected.
		return selectedItems != null && selectedItems.size() > 0 ? selectedItems.containsKey(position) : false;
	}

	protected boolean isChecked(Integer position) {
		return selectedItems != null && selectedItems.size() > 0 ? Boolean.TRUE.equals(selectedItems.get(position)) : false;
	}

	protected void setSelected(Integer position, boolean value) {
		if (selectedItems != null && selectedItems.size() > 0) {
			// Only an already-selected position is updated, so a flip that starts after
			// deselection does not select the row again.
			if (selectedItems.containsKey(position)) {
				selectedItems.put(position, value);
			}
		}
	}

	protected int getSelectedCount() {
		return selectedItems != null && selectedItems.size() > 0 ? selectedItems.size() : 0;
	}

	/**
	 * Returns null, not an empty list, when nothing is selected. Each selected position expands to
	 * every row of its group; for example, a group starting at row 3 with size 2 yields rows 3 and
	 * 4. The order follows HashMap key iteration.
	 */
	public ArrayList<ClearCallLogModel> getSelectedLogs() {
		ArrayList<ClearCallLogModel> selectedLogs = null;
		if (selectedItems != null && selectedItems.size() > 0) {
			selectedLogs = new ArrayList<ClearCallLogModel>();
			Iterator<Integer> iter = selectedItems.keySet().iterator();
			while (iter.hasNext()) {
				int index = iter.next();
				int selectedGroup = groupPositions.get(index);
				int groupSize = groupSizes.get(index);
				cursor.moveToPosition(selectedGroup);
				String phoneNumber = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
				int callType = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
				long datestamp = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
				Logger.debug("Phone Number" + phoneNumber + ": CallType" + callType + ": datestamp" + datestamp);
				ClearCallLogModel model = new ClearCallLogModel(phoneNumber, datestamp, callType);
				selectedLogs.add(model);
				// Rows after the first are read by stepping forward, so the loop runs groupSize -
				// 1 times.
				for (int j = 2; j <= groupSize; j++) {
					if (cursor.moveToNext()) {
						phoneNumber = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
						callType = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
						datestamp = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
						Logger.debug("Phone Number" + phoneNumber + ": CallType" + callType + ": datestamp" + datestamp);
						model = new ClearCallLogModel(phoneNumber, datestamp, callType);
						selectedLogs.add(model);
					}
				}

			}
		}
		return selectedLogs;
	}
	
	/**
	 * Scans every row and keeps the ones whose type passes isMissedOrRejected and that count as
	 * collapsible; each model is given type 8 whatever its stored type. A null or empty cursor
	 * gives an empty list, and an exception stops the scan and returns what was collected so far.
	 */
	public ArrayList<ClearCallLogModel> getMissedCallLogs() {
		ArrayList<ClearCallLogModel> missedLogs = new ArrayList<ClearCallLogModel>();
		try {
			if(cursor!= null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String phoneNumber = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
					int callType = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
					long datestamp = cursor.getLong(cursor.getColumnIndex(Calls.DATE));
					if(isMissedOrRejected(callType)) {
						long id = -1;
						int colIndex = cursor.getColumnIndex(Calls._ID);
						if(colIndex != -1) {
							id = cursor.getLong(colIndex);
						}
						if(isCollapsibleType(callType,id)) {
								ClearCallLogModel model = new ClearCallLogModel(phoneNumber, datestamp, 8);
								missedLogs.add(model);
						}
					}
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return missedLogs;
	}

	
}
