/*
 * Receives sync results for the matched-contacts grid. A SyncPhonebookModel marked complete shows
 * a success toast and resets the screen's buttons; one that is not complete but has an avatar is
 * added to the adapter. Null, other types and models without an avatar are ignored, and a failure
 * shows a toast and resets.
 */
package quabedor.callerid.ui.social;

import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.model.SyncPhonebookModel;
import quabedor.callerid.request.Callback;

class SyncCallback implements Callback<Object> {
    final SocialAccountsScreen screen;

    SyncCallback(SocialAccountsScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null && (result instanceof SyncPhonebookModel)) {
            result = (SyncPhonebookModel) result;
            // Completion is checked first, so a completing model is never added to the grid even
            // if it carries an avatar.
            if (((SyncPhonebookModel) (result)).mIsSyncComplete) {
                App.getInstance().showToast(screen.getString(R.string.match_sync_success), Toast.LENGTH_SHORT);
                screen.resetUi();
            } else
            if (((SyncPhonebookModel) (result)).mAvatarBitmap != null) {
                // matchedAdapter must already exist; showMatchedGrid creates it before any request
                // that reports here is submitted.
                screen.matchedAdapter.addContact(((SyncPhonebookModel) (result)));
                return;
            }
        }
    }

    @Override
    public void onFailure(Object obj) {
        App.getInstance().showToast(screen.getString(R.string.match_sync_failed), Toast.LENGTH_SHORT);
        screen.resetUi();
    }
}
