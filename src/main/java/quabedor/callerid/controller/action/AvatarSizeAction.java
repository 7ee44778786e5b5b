package quabedor.callerid.controller.action;

import android.graphics.Bitmap;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.model.AvatarModel;

public class AvatarSizeAction extends AsyncAction<String> {

    private long photoId = 0;

    /**
     * The photo id is passed unchanged to getContactPhoto. A model is produced even when no photo
     * comes back, leaving the bitmap null.
     */
    public AvatarSizeAction(long photoId) {
        this.photoId = photoId;
    }

    @Override
    public void execute(String number, ChainedCallback callback, TaskResult<?> taskResult) {
        Bitmap photo = ContactStore.newInstance().getContactPhoto(number, photoId);
        AvatarModel pic = new AvatarModel();
        pic.setBitmap(photo);
        pic.setPhoneNumber(number);

        taskResult.setValue(pic);
        dispatch(taskResult, callback);
    }
}
