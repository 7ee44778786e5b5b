package quabedor.callerid.services.phonebook;

import android.app.IntentService;
import android.content.Intent;

import quabedor.callerid.controller.BlockedContactController;
import quabedor.callerid.database.blocked.BlockedContactDao;
import quabedor.callerid.model.BlockResponseModel;
import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.services.block.BlockListService2;
import quabedor.callerid.util.AppUtils;

/**
 * Brings the block list in step with the server: sends the blocks and unblocks still pending from
 * an offline time, then takes the server's list. Started by RegistrationSyncManager with extra sync.
 */
public class BlockListService extends IntentService {

	public BlockListService() {
		super(BlockListService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		if (!AppUtils.isNetworkConnected()) {
			return;
		}
		final BlockedContactDao dao = new BlockedContactDao();
		for (BlockedContactModel model : dao.queryAll()) {
			if (model.isPending_delete()) {
				new BlockListService2(model.getBlocked_phone_number(), 2).unblockNumber();
				dao.deleteContact(model);
			} else if (model.isPending_upload()) {
				final BlockResponseModel dto = new BlockListService2(model.getBlocked_phone_number(), 1)
				        .blockNumber(true, User.getInstance().getCountryCode());
				if (dto != null) {
					model.setBlocked_phone_number(dto.getBlockedPhoneNumber());
					model.setPending_upload(false);
					dao.updateContact(model);
				}
			}
		}
		new BlockedContactController().syncBlockedContacts();
	}

}
