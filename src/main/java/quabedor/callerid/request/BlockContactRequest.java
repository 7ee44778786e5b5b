package quabedor.callerid.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.database.blocked.BlockedContactDao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.BlockResponseModel;
import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.services.block.BlockListService2;
import quabedor.callerid.social.SocialPostMechanism;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;

/**
 * Blocks, unblocks or loads the block list. The pending_upload and pending_delete flags let local
 * changes hold until the server has them.
 */
public class BlockContactRequest extends Request2 {

	private String number;
	private int action;//1 for block the contact, 2 for unblock the contact, 3 for initailize block list
	private Context context;

	public BlockContactRequest(Context context, String number, int action, Callback<?> callback) {
		super(callback);
		this.number = number;
		this.action = action;
		this.context = context;
	}

	@Override
	public void execute() {
		if (action == 1) {
			// Rows are keyed by the normalized number without a plus. The display number keeps the
			// input as given.
			String normalizedNumber = AppUtils.removePlus(AppUtils.normalizeNumber(number, ""));
			Logger.debug("numberTobeBlocked is : " + number + " normalizedNumber is : " + normalizedNumber);
			BlockedContactModel inBlockList = new BlockedContactDao().findByPhoneNumber(normalizedNumber);
			if (inBlockList == null) {
				BlockedContactModel contactToSave = new BlockedContactModel();
				contactToSave.setDisplay_phone_number(number);
				contactToSave.setBlocked_phone_number(normalizedNumber);
				// The row is saved as pending upload first, so the block holds even offline or if
				// the server call gives nothing back.
				contactToSave.setPending_upload(true);
				contactToSave.setPending_delete(false);
				new BlockedContactDao().insertContact(contactToSave);
				if (App.getInstance().getMode() == DisplayMode.MODE_FULL) {
					AvatarManager.getInstance().markSpammer(AppUtils.addPlus(normalizedNumber));
				}
				postToast(true);
				if (callback != null) {
					callback.onSuccess(contactToSave);
				}
				if (context != null) {
					if (AppUtils.isFlagDisabled()) {
						SocialPostMechanism sharer = new SocialPostMechanism(context);
						sharer.sendPostIfAllowed((byte) 1);
					}
				}
				if (AppUtils.isNetworkConnected()) {
					// Only a non-null response clears pending_upload, and the stored number then
					// takes the server's form.
					BlockResponseModel dto = new BlockListService2(normalizedNumber, 1).blockNumber(true, User.getInstance().getCountryCode());
					if (dto != null) {
						contactToSave.setBlocked_phone_number(dto.getBlockedPhoneNumber());
						contactToSave.setPending_upload(false);
						new BlockedContactDao().updateContact(contactToSave);
					}
				}
			} else if (inBlockList.isPending_delete()) {
				inBlockList.setPending_delete(false);
				new BlockedContactDao().updateContact(inBlockList);
				if (callback != null) {
					callback.onSuccess(inBlockList);
				}
			} else {
				// The number is already blocked: this is reported as success with a null result.
				if (callback != null) {
					callback.onSuccess(null);
				}
			}
		} else if (action == 2) {
			String normalizedNumber = AppUtils.removePlus(AppUtils.normalizeNumber(number, ""));
			BlockedContactModel inBlockList = new BlockedContactDao().findByPhoneNumber(normalizedNumber);
			if (inBlockList != null) {
				if (App.getInstance().getMode() == DisplayMode.MODE_FULL) {
					AvatarManager.getInstance().unmarkSpammer(AppUtils.addPlus(normalizedNumber));
				}
				// The row never reached the server, so it is deleted locally without an unblock
				// call.
				if (inBlockList.isPending_upload()) {
					new BlockedContactDao().deleteContact(inBlockList);
					postToast(false);
					if (callback != null) {
						callback.onSuccess(inBlockList);
					}
				} else {
					// The row is marked deleted first so the unblock holds offline. It is removed
					// once unblockNumber returns.
					new BlockedContactDao().markDeleted(inBlockList);
					postToast(false);
					if (callback != null) {
						callback.onSuccess(inBlockList);
					}
					if (AppUtils.isNetworkConnected()) {
						new BlockListService2(normalizedNumber, 2).unblockNumber();
						new BlockedContactDao().deleteContact(inBlockList);
					}
				}
			} else {
				if (callback != null) {
					// The number was not blocked: success is reported with null.
					callback.onSuccess(inBlockList);
				}
			}
		} else if (action == 3) {
			// This branch never calls the callback, online or offline.
			if (AppUtils.isNetworkConnected()) {
				List<BlockedContactModel> responseList = new ArrayList<>();
				BlockResponseModel dto = new BlockListService2("", 3).fetchBlockList();
				if (dto != null) {
					List<String> blockList = dto.getBlockedPhoneNumbers();
					if (blockList != null && !blockList.isEmpty()) {
						for (String number : blockList) {
							BlockedContactModel model = new BlockedContactModel();
							// Server numbers are stored as they come, and the display number gets
							// a plus added.
							model.setDisplay_phone_number(AppUtils.addPlus(number));
							model.setBlocked_phone_number(number);
							model.setPending_upload(false);
							model.setPending_delete(false);
							if (App.getInstance().getMode() == DisplayMode.MODE_FULL) {
								AvatarManager.getInstance().markSpammer(AppUtils.addPlus(number));
							}
							responseList.add(model);
						}
					}
				}
				if (responseList != null && !responseList.isEmpty()) {
					BlockedContactDao dao = new BlockedContactDao();
					for (BlockedContactModel model : responseList) {
						// A number already in the table (blocked here, or by an earlier sync) is not inserted again.
						if (dao.findByPhoneNumber(model.getBlocked_phone_number()) == null) {
							dao.insertContact(model);
						}
					}
				}
			}
		}
	}

	/**
	 * Toasts must be shown on the main thread, so the task is posted to the main looper.
	 */
	private void postToast(boolean isBlocked) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new BlockToastTask(this, isBlocked));
	}
}
