package quabedor.callerid.ui.registration;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import quabedor.callerid.App;
import quabedor.callerid.services.phonebook.BlockListService;
import quabedor.callerid.services.phonebook.UploadService;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;

/**
 * Common class to handle sync operation.
 */
public class RegistrationSyncManager {

	/**
	 * Static, so it is shared by all callers. While it is true, isSyncDue always returns false.
	 */
	private static boolean syncInProgress = false;
	private static RegistrationSyncCallback syncCallback = new RegistrationSyncCallbackImpl();

	/** Starts the block list service and shows the phonebook upload dialog. */
	public static void showUploadDialog(FragmentManager fragmentManager) {
		startBlockListService(1);
		PhonebookUploadDialog phonebookUploadFragment = PhonebookUploadDialog.newInstance();
		phonebookUploadFragment.setListener(syncCallback);
		phonebookUploadFragment.setEventAction("action_on_registration");
		phonebookUploadFragment.show(fragmentManager, "phonebook_upload_dialog");
	}

	/**
	 * Start BlockListService, and UploadService if an upload is required, when phonebook sync is due
	 * (determined by time elapsed since last sync).
	 *
	 * @return boolean - true if phonebook sync is due, else false.
	 */
	public static boolean syncIfDue() {
		boolean isSyncDue = isSyncDue();
		if (isSyncDue) {
			startBlockListService(2);
			if (isUploadRequired()) {
				startUploadService(2);
			}
		}
		return isSyncDue;
	}

	/** Reset upload require flag and start UploadService. */
	static void resetSyncState() {
		// Marks the upload as required before starting it, so a later due sync also uploads.
		setUploadRequired(true);
		startUploadService(1);
	}

	/**
	 * The registration paths pass trigger 1, and syncIfDue passes 2.
	 */
	private static void startBlockListService(int trigger) {
		Context context = App.getInstance().getApplicationContext();
		Intent intent = new Intent(context, BlockListService.class);
		intent.putExtra("sync", trigger);
		context.startService(intent);
	}

	private static void startUploadService(int trigger) {
		Context context = App.getInstance().getApplicationContext();
		Intent intent = new Intent(context, UploadService.class);
		intent.putExtra("sync", trigger);
		context.startService(intent);
	}

	static void setUploadRequired(boolean uploadReqd) {
		PrefsHelper.putBoolean("upload_reqd", Boolean.valueOf(uploadReqd));
	}

	private static boolean isUploadRequired() {
		// Defaults to true, so an upload counts as required until the user declines.
		return PrefsHelper.getBoolean("upload_reqd", true);
	}

	private static boolean isSyncDue() {
		long lastUploadTime = KnowCallerPrefs.getLong("lastpbupdate");
		long elapsedTime = System.currentTimeMillis() - lastUploadTime;
		// A sync is due once more than a day has passed since "lastpbupdate".
		return !syncInProgress && elapsedTime > DateUtils.DAY_IN_MILLIS;
	}

	/**
	 * Starts the upload service with the caller's trigger, the same way startUploadService does.
	 */
	public static void startUpload(int trigger) {
		Context context = App.getInstance().getApplicationContext();
		Intent intent = new Intent(context, UploadService.class);
		intent.putExtra("sync", trigger);
		context.startService(intent);
	}

	public static void setSyncInProgress(boolean inProgress) {
		syncInProgress = inProgress;
	}
}
