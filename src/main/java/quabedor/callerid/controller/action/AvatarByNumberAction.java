/*
 * Reads a stored avatar for a phone number at a fixed size from the avatar database and passes it
 * down the chain in the task result.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;
import quabedor.callerid.database.avatar.AvatarDao;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.util.AppUtils;

public class AvatarByNumberAction extends AsyncAction<String> {

    /**
     * Set at construction and passed unchanged to every lookup.
     */
    private int avatarSize;

    public AvatarByNumberAction(int size) {
        avatarSize = size;
    }

    @Override
    public void execute(String phoneNumber, ChainedCallback callback, TaskResult<?> taskResult) {
        // The lookup key drops the plus sign, but the model is then given the original number, so
        // later links see the number as the caller passed it.
        AvatarModel pic = new AvatarDao().getAvatar(AppUtils.removePlus(phoneNumber), avatarSize);
        pic.setPhoneNumber(phoneNumber);
        taskResult.setValue(pic);

        dispatch(taskResult, callback);
    }
}
