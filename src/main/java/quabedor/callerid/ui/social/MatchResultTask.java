/*
 * Applies a successful contact-match result on the UI thread. It toasts the match count, closes
 * any open progress dialog, and refreshes connection states and buttons. It then either sends and
 * shows the matches or resets the UI, and finally sets "sync_state" to true if the screen reports
 * sync as off.
 */
package quabedor.callerid.ui.social;

import java.util.Map;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.util.AppUtils;

class MatchResultTask implements Runnable {
    final ContactMatchCallback callback;
    final Object results;

    MatchResultTask(ContactMatchCallback callback, Object results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        // The result must be a Map; any other type fails here with a ClassCastException.
        Map matchedContacts = (Map) this.results;
        int resultCount = matchedContacts.size();
        AppUtils.showAppToast(this.callback.screen.matchedContactsMessage(resultCount));
        if (this.callback.screen.progressDialog != null && this.callback.screen.progressDialog.isShowing()) {
            this.callback.screen.progressDialog.dismiss();
            // Clearing the field makes later checks see no dialog at all rather than a dismissed
            // one.
            this.callback.screen.progressDialog = null;
        }
        this.callback.screen.refreshConnectionStates();
        this.callback.screen.updateButtons();
        if (resultCount > 0) {
            this.callback.screen.sendAccountStates(matchedContacts);
            this.callback.screen.showMatchedContacts(matchedContacts);
        } else {
            this.callback.screen.resetUi();
        }
        if (!this.callback.screen.isSyncEnabled()) {
            KnowCallerPrefs.putBoolean("sync_state", Boolean.valueOf(true));
        }
    }
}
