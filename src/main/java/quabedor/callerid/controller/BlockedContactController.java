/*
 * Answers whether a phone number is blocked by looking it up in the local blocked-contact store,
 * and forwards single block changes and full syncs to RequestController's network queue.
 */
package quabedor.callerid.controller;

import android.content.Context;

import java.util.ArrayList;

import quabedor.callerid.database.blocked.BlockedContactDao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

public class BlockedContactController {

    public BlockStatus checkBlocked(String number, boolean isNormalized) {
        BlockStatus blockStatus = BlockStatus.NONE;
        String lookupNumber = number;
        // Raw numbers are first normalized with the user's country code; callers that already hold
        // a normalized number pass true to skip this.
        if (!isNormalized) {
            lookupNumber = AppUtils.normalizeNumber(lookupNumber, User.getInstance().getCountryCode());
        }
        // The plus sign is stripped in every case, so the lookup always uses the plus-free form.
        lookupNumber = AppUtils.removePlus(lookupNumber);
        BlockedContactModel blocked = new BlockedContactDao().findByPhoneNumber(lookupNumber);
        // A row flagged pending delete gives NONE, just as a missing row does.
        if ((blocked != null)&&(!blocked.isPending_delete())) {
            Logger.logWithCode("phone no is blocked:::" + number, 2112);
            blockStatus = BlockStatus.BLOCKED;
        }
        return blockStatus;
    }

    public void requestBlockStatus(Context context, String number, int operation, Callback<BlockedContactModel> callback) {
        RequestController.getInstance().submitBlockRequest(context, number, operation, callback);
    }

    public void syncBlockedContacts() {
        // Operation code 3 is sent with no callback, so nothing is reported back to this caller.
        RequestController.getInstance().submitBlockQuery(3, null);
    }

    public ArrayList<BlockedContactModel> getBlockedContacts() {
        return new BlockedContactDao().queryActive();
    }
}
