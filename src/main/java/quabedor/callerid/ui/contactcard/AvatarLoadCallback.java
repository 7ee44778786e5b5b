/*
 * Receives the contact card's avatar lookup result and posts an AvatarDisplayRunnable to the UI
 * thread to show it. Failures are ignored.
 */
package quabedor.callerid.ui.contactcard;

import android.graphics.Bitmap;

import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.request.Callback;

class AvatarLoadCallback implements Callback<AvatarModel> {

    final ContactCardScreen screen;
    /**
     * Last avatar bitmap, written only by AvatarDisplayRunnable and kept between results.
     */
    Bitmap bitmap;

    AvatarLoadCallback(ContactCardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        AvatarDisplayRunnable runnable = new AvatarDisplayRunnable(this, result);
        screen.runOnUiThread(runnable);
    }

    @Override
    public void onFailure(Object result) {

    }
}
