/*
 * Runs on the UI thread after a failed contact match: it toasts an error, sets the "sync_state"
 * preference to true when the screen reports sync as off, and resets the screen's UI.
 */
package quabedor.callerid.ui.social;

import quabedor.callerid.R;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.util.AppUtils;

class MatchErrorTask implements Runnable {
    final ContactMatchCallback callback;

    MatchErrorTask(ContactMatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUtils.showAppToast(this.callback.screen.getString(R.string.social_contact_match_error));
        if (!this.callback.screen.isSyncEnabled()) {
            KnowCallerPrefs.putBoolean("sync_state", Boolean.valueOf(true));
        }
        this.callback.screen.resetUi();
    }
}
