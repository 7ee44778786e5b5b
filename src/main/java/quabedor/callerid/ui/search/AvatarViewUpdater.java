/*
 * Runs on the UI thread after an avatar load. Only when the dialog holds a bitmap does it replace
 * the default avatar with a center-cropped image of that bitmap; with no bitmap it changes
 * nothing.
 */
package quabedor.callerid.ui.search;

import android.view.View;
import android.widget.ImageView;

class AvatarViewUpdater implements Runnable
{
    final AvatarLoadCallback callback;

    AvatarViewUpdater(AvatarLoadCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (callback.dialog.avatarBitmap != null) {
            callback.dialog.avatarView.setVisibility(View.VISIBLE);
            callback.dialog.defaultAvatarView.setVisibility(View.GONE);
            callback.dialog.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            callback.dialog.avatarView.setImageBitmap(callback.dialog.avatarBitmap);
        }
    }
}
