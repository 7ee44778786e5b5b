/*
 * Loads the contact photo for a phone number from the device contact store, wraps it with the
 * number in an AvatarModel, stores it in the task result and dispatches it to the next link.
 */
package quabedor.callerid.controller.action;

import android.graphics.Bitmap;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.model.AvatarModel;

public class AvatarBitmapAction extends AsyncAction<String> {

    @Override
    public void execute(String number, ChainedCallback callback, TaskResult<?> taskResult) {
        Bitmap photo = ContactStore.newInstance().getPhotoByPhone(number);
        AvatarModel pic = new AvatarModel();
        pic.setBitmap(photo);
        pic.setPhoneNumber(number);
        // The model is set even when the store returns no bitmap, so later links get a model
        // holding a null bitmap.
        taskResult.setValue(pic);

        dispatch(taskResult, callback);
    }
}
