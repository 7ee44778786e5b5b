/*
 * Summarises the phone's call log week by week and builds time-of-day call reminders from it.
 * onHandleIntent either runs analyzeCallLog up to the intent's "end_time" or, when
 * "reminder_upgrade" is set, runs upgradeReminders, which rebuilds only reminders. Each weekly
 * cursor goes first to buildHoodleData for counts, durations, call gaps and the top four numbers,
 * then back through mergeReminders. mergeReminders groups calls per number with addRecommendation,
 * compresses and filters them in collectRecommendations, and the result is persisted. The score of
 * each complete week becomes the baseline for the next, so weeks must be processed in time order.
 */
package quabedor.callerid.hoodle;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.model.HoodleDataModel;
import quabedor.callerid.model.HoodleQueueModel;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.model.RemindersListModel;
import quabedor.callerid.model.TopContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.database.calllog.CallLogDatabase;

public class HoodleCallLogAnalyzerService extends IntentService {

	/**
	 * Single shared reader that supplies every call-log cursor used below, including the
	 * last-hoodle and latest-call lookups.
	 */
	private CallLogDatabase	callLogReader;

	public HoodleCallLogAnalyzerService() {
		super(HoodleCallLogAnalyzerService.class.getName());
		callLogReader = CallLogDatabase.getInstance();
	}

	/**
	 * Picks the first week to scan, then walks weekly windows up to currentTime, queuing a summary
	 * for each non-empty week and folding complete weeks into the reminder list.
	 */
	private void analyzeCallLog(long currentTime) {

		HoodleQueueModel hoodleQueue = new HoodleQueueModel();
		hoodleQueue.init();

		// An end time of 0 means the queue holds nothing yet, so the start falls back to the last
		// hoodle's week, or to currentTime when none exists, which makes the loop below scan no
		// week at all.
		long initialTime = hoodleQueue.getEndTime();
		if (initialTime == 0) {
			long lastHoodleTime = getLastHoodleTime();
			if (lastHoodleTime == 0) {
				initialTime = currentTime;
			} else {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(lastHoodleTime);
				Calendar weekStart = Calendar.getInstance();
				weekStart.setTimeInMillis(lastHoodleTime);
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				// clear() drops the time fields, so the result is local midnight. DATE -
				// DAY_OF_WEEK + MONDAY: a Wednesday the 10th (day 4) gives 10 - 4 + 2 = 8, the
				// Monday before. A Sunday (day 1) gives the next day. The lenient Calendar rolls
				// negative dates into the previous month.
				weekStart.clear();
				weekStart.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - day
						+ Calendar.MONDAY);
				initialTime = weekStart.getTimeInMillis();
			}

		} else if (initialTime > getLatestCallTime()) {
			// The queue already reaches past the newest call, so the last stored week is scanned
			// again instead of starting after it.
			initialTime -= DateUtils.WEEK_IN_MILLIS;
		}

		Logger.debug("Initial time : " + initialTime + " Now time: " + currentTime);
		Cursor callLogCursor = null;
		HoodleDataModel hoodleData = null;
		long endTime = 0;
		// Previous complete week's score, the divisor in computeScore; 0 makes the first score
		// absolute.
		int lastScore = hoodleQueue.getLastHoodleScore();

		RemindersListModel reminderListModel = new RemindersListModel();
		reminderListModel.init();
		// Walks the call log in weekly intervals
		while (currentTime - initialTime > 0) {
			// Windows run from initialTime to one week later, so the last window can end after
			// currentTime; that week is marked partial by buildHoodleData.
			endTime = initialTime + DateUtils.WEEK_IN_MILLIS;

			callLogCursor = callLogReader.queryCalls(-1, null, initialTime, endTime,
					CallLog.Calls.DATE + " ASC");
			// Null when the cursor is missing or empty, so weeks with no calls add nothing to the
			// queue.
			hoodleData = buildHoodleData(callLogCursor, initialTime, endTime);

			if (hoodleData != null) {
				int score = 0;
				score = computeScore(hoodleData, lastScore);
				// Only complete weeks feed reminders and become the next baseline. A partial week
				// is still scored and queued, but its score is not carried forward.
				if (hoodleData != null && !hoodleData.isPartial()) {
					// mergeReminders rewinds the cursor with moveToFirst, so it can reread rows
					// that buildHoodleData already consumed.
					reminderListModel.setRemindersList(mergeReminders(reminderListModel.getRemindersList(),
							callLogCursor));
					lastScore = score;
				}
				hoodleData.setHoodleScore(score);
				hoodleQueue.addHoodleToQueue(hoodleData);
			}
			initialTime = endTime;
			if (callLogCursor != null) {
				callLogCursor.close();
			}
		}

		List<RecommendationModel> reminders = reminderListModel.getRemindersList();
		if (reminders != null) {
			int remindersLength = 0;
			remindersLength += reminders.size();
		}
		// Persists the merged reminders before expired recommendations are deleted.
		reminderListModel.persistInDB();
		RecommendationDao recDao = new RecommendationDao();
		recDao.deleteExpired();
	}

	/**
	 * Rebuilds the reminders from the call log after an app upgrade.
	 */
	private void upgradeReminders() {
		// Rebuilds reminders from the last hoodle's week onward without touching the queue or
		// scores. A missing last hoodle time leaves nothing to scan.
		long currentTime = System.currentTimeMillis();
		long initialTime = 0;
		long lastHoodleTime = getLastHoodleTime();

		if (lastHoodleTime == 0) {
			initialTime = currentTime;
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(lastHoodleTime);
			Calendar weekStart = Calendar.getInstance();
			weekStart.setTimeInMillis(lastHoodleTime);
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			weekStart.clear();
			weekStart.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - day
					+ Calendar.MONDAY);
			initialTime = weekStart.getTimeInMillis();

		}

		Cursor callLogCursor = null;
		long endTime = 0;

		RemindersListModel reminderListModel = new RemindersListModel();
		reminderListModel.init();
		// Walks the call log in weekly intervals
		while (currentTime - initialTime > 0) {
			endTime = initialTime + DateUtils.WEEK_IN_MILLIS;

			// process only complete weeks
			if (System.currentTimeMillis() - initialTime >= DateUtils.WEEK_IN_MILLIS) {

				// A week is queried only if it began at least seven days ago, so the current
				// partial week never shapes reminders.
				callLogCursor = callLogReader.queryCalls(-1, null, initialTime, endTime,
						CallLog.Calls.DATE + " ASC");

				reminderListModel.setRemindersList(mergeReminders(reminderListModel.getRemindersList(),
						callLogCursor));

			}
			initialTime = endTime;
			if (callLogCursor != null) {
				callLogCursor.close();
			}
		}

		reminderListModel.persistInDB();

	}

	/**
	 * Sums the average incoming and average outgoing duration, then expresses it as an integer
	 * percentage of lastScore. Example: 3 incoming calls totalling 300 s and 2 outgoing calls
	 * totalling 120 s give 100 + 60 = 160; with lastScore 80 the result is 200.
	 */
	private int computeScore(HoodleDataModel hoodleData, int lastScore) {

		int incomingCallCount = hoodleData.getNumOfIncomingCalls();
		int outgoingCallCount = hoodleData.getNumOfOutgoingCalls();

		int incomingCallDuration = hoodleData.getIncomingCallsDuration();
		int outgoingCallDuration = hoodleData.getOutgoingCallsDuration();
		int avgOutgoingDuration = 0;
		int avgIncomingDuration = 0;
		if (incomingCallCount > 0) {
			avgIncomingDuration = incomingCallDuration / incomingCallCount;
		}

		if (outgoingCallCount > 0) {
			avgOutgoingDuration = outgoingCallDuration / outgoingCallCount;
		}

		int totalCurrentScore = avgIncomingDuration + avgOutgoingDuration;

		if (lastScore != 0) {
			return (totalCurrentScore * 100) / lastScore;
		} else {
			return totalCurrentScore;
		}
	}

	/**
	 * Reads the "date" column of the cursor's last row; 0 when there is no cursor or no row, which
	 * callers treat as no earlier hoodle.
	 */
	private long getLastHoodleTime() {
		long timeStamp = 0;
		Cursor lastHoodleCursor = callLogReader.getLastHoodleCursor();
		if (lastHoodleCursor != null) {
			if (lastHoodleCursor.moveToLast()) {
				timeStamp = lastHoodleCursor.getLong((lastHoodleCursor.getColumnIndex("date")));
			}
			lastHoodleCursor.close();
		}
		return timeStamp;
	}

	/**
	 * Same pattern as getLastHoodleTime, returning 0 when there is no call, so any positive queue
	 * end time counts as newer.
	 */
	private long getLatestCallTime() {

		Cursor latestCallTimeCursor = callLogReader.getLatestCallCursor();
		long timestamp = 0;

		if (latestCallTimeCursor != null) {
			if (latestCallTimeCursor.moveToLast()) {
				timestamp = latestCallTimeCursor.getLong((latestCallTimeCursor.getColumnIndex("date")));
			}
			latestCallTimeCursor.close();
		}

		return timestamp;
	}

	/**
	 * Also computes the average gap between counted calls, including from window start to first
	 * call and from last call to window end, capped at one day. Example: calls at 2 h and 5 h in a
	 * 168 h window give gaps 2 + 3 + 163 = 168 h over 3 gaps, or 201600 s, capped to 86400.
	 */
	private HoodleDataModel buildHoodleData(Cursor callLogCursor, long initialTime, long endTime) {
		HoodleDataModel hoodleData = null;
		if (callLogCursor != null && callLogCursor.getCount() > 0) {
			Logger.debug("Initial time : " + initialTime + " End time: " + endTime);
			Logger.debug("callLogCursor count: " + callLogCursor.getCount());
			int type = 0;
			int duration = 0;
			long callDate = 0;
			boolean shouldAdd = false;

			hoodleData = new HoodleDataModel();
			hoodleData.setStartTime(initialTime);
			hoodleData.setEndTime(endTime);

			if (System.currentTimeMillis() - initialTime < DateUtils.WEEK_IN_MILLIS) {
				Logger.debug("IsPartial :: true");
				hoodleData.setIsPartial(true);
			} else {
				Logger.debug("IsPartial :: false");
				hoodleData.setIsPartial(false);

			}

			int incomingCalls = 0;
			int outgoingCalls = 0;
			int incomingDuration = 0;
			int outgoingDuration = 0;
			int noOfCalls = 0;
			HashMap<String, Integer> contactDurationMap = new HashMap<String, Integer>();

			long totalTimeTakenForCall = 0;
			if (hoodleData.isPartial()) {
				// A partial week measures its final gap to now instead of to the future window
				// end.
				endTime = System.currentTimeMillis();
			}

			while (callLogCursor.moveToNext()) {

				type = callLogCursor.getInt(callLogCursor.getColumnIndex(CallLog.Calls.TYPE));
				duration = callLogCursor.getInt(callLogCursor.getColumnIndex(CallLog.Calls.DURATION));
				// Only outgoing numbers are normalised with the user's country code; incoming
				// numbers are keyed as stored.
				String normalizedNumber = callLogCursor.getString(callLogCursor.getColumnIndex(CallLog.Calls.NUMBER));

				// Ignore duration = 0 and missed calls
				if (duration > 0 && type != CallLog.Calls.MISSED_TYPE) {

					callDate = callLogCursor.getLong(callLogCursor.getColumnIndex(CallLog.Calls.DATE));
					shouldAdd = false;

					if (type == CallLog.Calls.OUTGOING_TYPE) {
						outgoingCalls++;
						outgoingDuration += duration;
						shouldAdd = true;
						normalizedNumber = AppUtils
								.normalizeNumber(normalizedNumber, User.getInstance().getCountryCode());
					} else if (type == CallLog.Calls.INCOMING_TYPE) {
						incomingCalls++;
						incomingDuration += duration;
						shouldAdd = true;
					}

					if (shouldAdd) {
						if (contactDurationMap.get(normalizedNumber) != null) {
							contactDurationMap.put(normalizedNumber, contactDurationMap.get(normalizedNumber) + duration);
						} else {
							contactDurationMap.put(normalizedNumber, duration);
						}
					}

					// initialTime is reused as the previous counted call's time. Calls of other
					// non-missed types with a duration still count as gaps, though not toward the
					// incoming or outgoing totals.
					totalTimeTakenForCall += (Math.abs(callDate - initialTime));

					noOfCalls++;
					initialTime = callDate;
				}

			}

			totalTimeTakenForCall += (Math.abs(endTime - initialTime));

			int avgTimeTakenSeconds = 0;
			if (noOfCalls + 1 > 0) {
				avgTimeTakenSeconds = (int) (totalTimeTakenForCall / ((noOfCalls + 1) * 1000));
			}

			if (avgTimeTakenSeconds > 86400) {
				hoodleData.setNirvanaTime(86400);
			} else {
				hoodleData.setNirvanaTime(avgTimeTakenSeconds);
			}

			hoodleData.setNumOfIncomingCalls(incomingCalls);
			hoodleData.setNumOfOutgoingCalls(outgoingCalls);

			hoodleData.setIncomingCallsDuration(incomingDuration);
			hoodleData.setOutgoingCallsDuration(outgoingDuration);

			hoodleData.setTopContacts(getTopContacts(contactDurationMap));

		}
		return hoodleData;
	}

	/**
	 * Ranks numbers by TopContactModel's own ordering and keeps the first four. The subList is
	 * copied so the result does not depend on the full list.
	 */
	private ArrayList<TopContactModel> getTopContacts(HashMap<String, Integer> contactDurationMap) {

		ArrayList<TopContactModel> contactList = new ArrayList<TopContactModel>();

		for (String number : contactDurationMap.keySet()) {
			TopContactModel topContact = new TopContactModel(number);
			topContact.setDuration(contactDurationMap.get(number));
			contactList.add(topContact);
		}

		Collections.sort(contactList);

		if (contactList.size() >= 4) {
			return new ArrayList<TopContactModel>(contactList.subList(0, 4));
		} else {
			return contactList;
		}

	}

	/**
	 * Regroups the existing reminders by phone number, then adds every answered call from the
	 * cursor as a one-call reminder before filtering and sorting the merged set.
	 */
	private List<RecommendationModel> mergeReminders(List<RecommendationModel> recommendationList, Cursor callLogCursor) {
		HashMap<String, List<RecommendationModel>> contactToReminderMapping = new HashMap<String, List<RecommendationModel>>();
		for (RecommendationModel recommendation : recommendationList) {
			addRecommendation(contactToReminderMapping, recommendation);
		}

		String normalizedNumber;
		long duration = 0;
		long callDate;
		for (boolean next = callLogCursor.moveToFirst(); next; next = callLogCursor.moveToNext()) {
			duration = callLogCursor.getLong(callLogCursor.getColumnIndex(CallLog.Calls.DURATION));
			int type = callLogCursor.getInt(callLogCursor.getColumnIndex(CallLog.Calls.TYPE));

			if (duration > 0 && type != CallLog.Calls.MISSED_TYPE) {
				callDate = callLogCursor.getLong(callLogCursor.getColumnIndex(CallLog.Calls.DATE));
				normalizedNumber = callLogCursor.getString(callLogCursor.getColumnIndex(CallLog.Calls.NUMBER));
				normalizedNumber = AppUtils.normalizeNumber(normalizedNumber, User.getInstance().getCountryCode());
				RecommendationModel recModel = new RecommendationModel(normalizedNumber);
				recModel.setCallTime(callDate);
				addRecommendation(contactToReminderMapping, recModel);
			}
		}

		// Collect recommendations from all group and send them back.
		List<RecommendationModel> recommendations = collectRecommendations(contactToReminderMapping);

		// Sort recommendations
		Collections.sort(recommendations);
		return recommendations;
	}

	/**
	 * Within a number's list, the first entry within two hours of time of day decides the outcome.
	 * A call more than 22 hours later merges with summed occurrences. A closer call only shifts
	 * the time of an entry seen once, and otherwise is dropped. With no match, a new slot is
	 * added.
	 */
	private void addRecommendation(HashMap<String, List<RecommendationModel>> recommendationListMapping,
			RecommendationModel rec) {

		List<RecommendationModel> recommendations = recommendationListMapping.get(rec.getPhoneNumber());
		if (recommendations == null || recommendations.isEmpty()) {
			List<RecommendationModel> recModelList = new ArrayList<RecommendationModel>();
			recModelList.add(rec);
			recommendationListMapping.put(rec.getPhoneNumber(), recModelList);
			return;
		}

		boolean added = false;
		for (RecommendationModel recModelI : recommendations) {
			long callTime = recModelI.getCallTime();
			long recModelTime = rec.getCallTime();

			if (isSameTimeOfDay(callTime, recModelTime)) {
				if (isLongGap(callTime, recModelTime)) {
					int total = recModelI.getOccurrence();
					int totalNew = rec.getOccurrence();
					recModelI.updateCallTime(weightedCallTime(callTime, recModelTime, total, totalNew), total
							+ totalNew);
					added = true;
					break;
				} else {
					int total = recModelI.getOccurrence();
					int totalNew = rec.getOccurrence();
					if (total == 1) {
						recModelI.updateCallTime(weightedCallTime(callTime, recModelTime, total, totalNew), total);
						added = true;
						break;
					} else {
						added = true;
						break;
					}
				}
			}
		}

		if (!added) {
			recommendations.add(rec);
		}

	}

	/**
	 * Compresses each number's slots, raises each total by 7, and keeps only slots whose
	 * occurrence reaches the critical window. Example: total 0 becomes 7, windows = 2, (ln 2.5 +
	 * .5772 + .03759 / 5.171 - 1) * 7 / 1 ≈ 3.5, so 3 occurrences are needed.
	 */
	private List<RecommendationModel> collectRecommendations(
			HashMap<String, List<RecommendationModel>> recommendationListMapping) {
		List<RecommendationModel> recommendations = new ArrayList<RecommendationModel>();
		// Compress list and collect recommendations
		if (!recommendationListMapping.isEmpty()) {
			for (List<RecommendationModel> recModelList : recommendationListMapping.values()) {
				compressAdjacent(recModelList);
				for (RecommendationModel recModelI : recModelList) {

					// Below will be the formula.
					recModelI.setTotal(recModelI.getTotal() + 7);

					// Any non-negative total is at least 7 here, so windows is at least 2 and the
					// divisor below is never zero.
					int windows = (recModelI.getTotal() / 7) + 1;
					// Euler-Mascheroni constant
					double gamma = .5772;
					double criticalWindow = (Math.log(windows + .5) + gamma + .03759
							/ (Math.pow(windows, windows) + 1.171) - 1)
							* recModelI.getTotal() / (windows - 1);

					// If reminder occurrence of a reminder is greater than or equal to
					// the critical window it is expected to occur naturally, then add it to
					// recommendation
					if (recModelI.getOccurrence() >= (int) criticalWindow) {
						recModelI.setDirty(false);
						recommendations.add(recModelI);
					}

				}
			}

		}
		return recommendations;
	}

	/**
	 * This will combine reminders for adjacent time intervals for a different day to one.
	 */
	private boolean compressAdjacent(List<RecommendationModel> recModelList) {
		RecommendationModel recModelI, recModelJ;
		boolean compressed = false;
		for (int i = recModelList.size() - 1; i >= 1; i--) {
			for (int j = i - 1; j >= 0; j--) {

				recModelI = recModelList.get(i);
				recModelJ = recModelList.get(j);

				long callTime = recModelI.getCallTime();
				long recModelTime = recModelJ.getCallTime();
				if (isSameTimeOfDay(callTime, recModelTime)) {
					int total = recModelI.getOccurrence();
					int totalNew = recModelJ.getOccurrence();
					Logger.debug("Compressing for : " + recModelJ.getPhoneNumber() + " :: recModelI: "
							+ AppUtils.formatTime(callTime) + "," + total + " :: recModelJ: "
							+ AppUtils.formatTime(recModelTime) + "," + totalNew);
					recModelJ.updateCallTime(weightedCallTime(callTime, recModelTime, total, totalNew), total
							+ totalNew);
					recModelList.remove(recModelI);
					compressed = true;
					break;
				}
			}

		}

		if (compressed) {
			compressAdjacent(recModelList);
		}

		return compressed;
	}

	/**
	 * Compares milliseconds within a UTC day, inclusive of ±2 hours, without wrapping midnight:
	 * 23:30 and 00:30 do not match.
	 */
	private boolean isSameTimeOfDay(long callTime1, long callTime2) {
		int mill_oneday = 86400000;
		int mill_oneHour = 3600000;

		callTime1 = callTime1 % mill_oneday;
		callTime2 = callTime2 % mill_oneday;

		if (callTime2 >= callTime1 - 2 * mill_oneHour && callTime2 <= callTime1 + 2 * mill_oneHour) {
			return true;
		}
		return false;
	}

	/**
	 * Weighted mean of the two UTC times of day, placed on the new call's UTC day. Example: 09:00
	 * with weight 3 and 12:00 with weight 1 give 09:45.
	 */
	private long weightedCallTime(long callTime, long newCallTime, int total, int newTotal) {

		long mill_oneday = 1000L * 60 * 60 * 24;

		long startOfNewDay = newCallTime / mill_oneday * mill_oneday;

		// Keep only the time of day.
		callTime = callTime % mill_oneday;
		newCallTime = newCallTime % mill_oneday;

		return startOfNewDay + ((callTime * total + newCallTime * newTotal) / (total + newTotal));
	}

	private boolean isLongGap(long callTime1, long callTime2) {
		// Gap should be greater than 22 hours.
		long gap = 22 * 60 * 60 * 1000;
		// The difference is signed, so only a second call more than 22 hours after the first
		// counts.
		if ((callTime2 - callTime1) > gap) {
			return true;
		}

		return false;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The completion broadcast follows only the analysis path; a reminder upgrade sends none.
		if (intent != null) {
			if (intent.getBooleanExtra("reminder_upgrade", false)) {
				upgradeReminders();
			} else {
				long currentTime = intent.getLongExtra("end_time", 0);
				analyzeCallLog(currentTime);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
						new Intent("quabedor.callerid.action.hoodleservicecompleted"));
			}
		}
	}

}
