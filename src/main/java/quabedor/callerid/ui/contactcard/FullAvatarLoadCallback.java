/*
 * Stores the bitmap from a full-size avatar result and posts AvatarViewUpdateRunnable to show it.
 * A null result is dropped.
 */
package quabedor.callerid.ui.contactcard;

import android.graphics.Bitmap;

import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.request.Callback;

class FullAvatarLoadCallback implements Callback<AvatarModel> {

    final FullAvatarScreen screen;
    Bitmap bitmap;

    FullAvatarLoadCallback(FullAvatarScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            if (result instanceof AvatarModel) {
                AvatarModel model = (AvatarModel) result;
                bitmap = model.getBitmap();
            }
            // Posted for any non-null result; if it held no AvatarModel, the runnable redraws an
            // earlier bitmap or does nothing.
            AvatarViewUpdateRunnable runnable = new AvatarViewUpdateRunnable(this);
            screen.runOnUiThread(runnable);
        }
    }

    @Override
    public void onFailure(Object result) {

    }
}
