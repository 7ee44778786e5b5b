package quabedor.callerid.hoodle;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.hoodle.notices.HoodleNotification;
import quabedor.callerid.notification.BaseNotification;
import quabedor.callerid.util.Intents;

/**
 * This class is responsible for showing the hoodles as per the priority order, remembering the
 * index of the last shown one in the preferences.
 */
public class HoodleNotifier extends BaseNotification {

	/**
	 * Initialising the hoodle notification type as Hoodle.
	 */
	public HoodleNotifier() {
		// Id 3 is also the id passed to show, so cancel removes the posted notification.
		notificationId = 3;
	}

	public void showNextHoodle() {
		showForPriority(getLastPriorityIndex(), HoodleRemovedIdsStore.getInstance().getRemovedIds());
	}

	/**
	 * This method recursively picks the next hoodle to show, skipping the removed ones and those
	 * without data.
	 * 
	 * @param lastPriorityIndex - Index of the last shown hoodle, in an order.
	 * @param removedIds - An array denoting the hoodles which have been removed earlier. These
	 *            should not be shown again.
	 */
	private void showForPriority(int lastPriorityIndex, List<Byte> removedIds) {

		// If all the hoodles have been etxhausting, don't show any more.
		if (removedIds.size() == HoodleFactory.alternateOrder.length) {
			return;
		}

		// The default stored index 1 makes index 2, type 1 (favorite), the first one tried.
		int index = nextPriorityIndex(lastPriorityIndex);
		byte nextPriority = HoodleFactory.priorityOrder[index];

		if (removedIds != null && removedIds.size() > 0 && removedIds.contains(nextPriority)) {

			// if nextPriority is already in removedIdList call the method again
			showForPriority(index, removedIds);

		} else {

			HoodleNotification currentHoodle = HoodleFactory.createHoodle(nextPriority);

			// Checking if the data for the hoodle exists
			if (currentHoodle.build() != null || currentHoodle.matchesType()) {
				// Show hoodle for this priority
				PrefsHelper.putInt("sp_last_hoodle_priority_index", index);
				show(3, currentHoodle.build());

			}
			else {

				// Data does not exist, Recurse again.
				showForPriority(index, removedIds);
			}
		}

	}

	/**
	 * Returns the last hoodle notification index, when populated the last time in the status bar.
	 */
	private int getLastPriorityIndex() {
		return PrefsHelper.getInt("sp_last_hoodle_priority_index", 1);
	}

	/**
	 * Returns the next hoodle prioirity index which needs to be shown, whether it exists in the db
	 * or not.
	 */
	private int nextPriorityIndex(int priorityIndex) {
		// Wraps to 0 after the last index.
		if (HoodleFactory.priorityOrder == null || HoodleFactory.priorityOrder.length <= 0) {
			return -1;
		}

		if (priorityIndex + 1 < HoodleFactory.priorityOrder.length) {
			priorityIndex++;
		}
		else {
			priorityIndex = 0;
		}
		return priorityIndex;
	}

	@Override
	public void onAction(String action, Intent intent) {

		cancel();
		Context context = App.getInstance().getApplicationContext();
		if (action.equalsIgnoreCase("quabedor.callerid.action.CHANGE_HOODLE_NOTIFICATION_SETTING")) {
			context.startActivity(Intents.settingsIntent(context, true));
		}
		// Closes the notification shade after the action.
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	}

	@Override
	public void execute() {
		showNextHoodle();

	}

}
