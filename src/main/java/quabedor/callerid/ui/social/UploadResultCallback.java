/*
 * Reports the result of a matched-contact upload as a short app-wide toast, with a success or a
 * failure message; the result object is ignored in both cases.
 */
package quabedor.callerid.ui.social;

import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.request.Callback;

class UploadResultCallback implements Callback<Object> {
    final SocialAccountsScreen screen;

    UploadResultCallback(SocialAccountsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object o) {
        App.getInstance().showToast(this.screen.getString(R.string.match_contact_upload_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(Object o) {
        App.getInstance().showToast(this.screen.getString(R.string.match_contact_upload_failed), Toast.LENGTH_SHORT);
    }
}
