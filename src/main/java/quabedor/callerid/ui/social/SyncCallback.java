package quabedor.callerid.ui.social;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.model.SyncPhonebookModel;
import quabedor.callerid.request.Callback;

class SyncCallback implements Callback<Object> {
    final SocialAccountsScreen screen;

    SyncCallback(SocialAccountsScreen socialaccountsscreen1) {
        super();
        screen = socialaccountsscreen1;
    }

    @Override
    public void onSuccess(Object obj) {
        // Results that are not a SyncPhonebookModel are ignored. A model marked complete ends the
        // sync with a toast and a UI reset; otherwise only a model carrying an avatar is added to
        // the grid.
        if (obj != null && (obj instanceof SyncPhonebookModel)) {
            obj = (SyncPhonebookModel) obj;
            if (((SyncPhonebookModel) (obj)).mIsSyncComplete) {
                App.getInstance().showToast(screen.getString(R.string.match_sync_success), 0);
                screen.resetUi();
            } else
            if (((SyncPhonebookModel) (obj)).mAvatarBitmap != null) {
                screen.matchedAdapter.addContact(((SyncPhonebookModel) (obj)));
                return;
            }
        }
    }

    @Override
    public void onFailure(Object obj) {
        App.getInstance().showToast(screen.getString(R.string.match_sync_failed), 0);
        screen.resetUi();
    }
}
