/*
 * Receives the result of an avatar request for an AutoSearchDialog. An AvatarModel's bitmap is
 * stored on the dialog, and an AvatarViewUpdater is then posted to the UI thread to show it.
 */
package quabedor.callerid.ui.search;

import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.request.Callback;

class AvatarLoadCallback implements Callback<AvatarModel>
{
    final AutoSearchDialog dialog;

    AvatarLoadCallback(AutoSearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Object error) {}

    @Override
    public void onSuccess(Object responseModel)
    {
        if(responseModel != null && responseModel instanceof AvatarModel)
        {
            AvatarModel avatar = (AvatarModel) responseModel;
            dialog.avatarBitmap = avatar.getBitmap();
        }

        dialog.runOnUiThread(new AvatarViewUpdater(this));
    }
}
