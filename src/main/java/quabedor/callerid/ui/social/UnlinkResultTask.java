/*
 * Finishes an unlink step on the UI thread and reads its meaning from the result: a non-null
 * result is a contact key to drop from the matched grid, while null means the account unlink
 * completed and the screen is refreshed and told which account went.
 */
package quabedor.callerid.ui.social;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

class UnlinkResultTask implements Runnable {
    final SocialLinkContext context;
    final Object result;

    UnlinkResultTask(SocialLinkContext context, Object result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result != null) {
            if (this.context.screen.matchedAdapter != null) {
                this.context.screen.matchedAdapter.removeContact((String) this.result);
            }
        } else {
            this.context.screen.refreshConnectionStates();
            this.context.screen.updateButtons();
            AppUtils.showAppToast(this.context.screen.getString(R.string.delink_success));
            this.context.screen.onAccountUnlinked(this.context.accountId);
            // Once the last matched contact is gone, the grid is hidden; a null adapter leaves the
            // grid untouched.
            if (this.context.screen.matchedAdapter != null && this.context.screen.matchedAdapter.isEmpty()) {
                this.context.screen.hideMatchedGrid();
            }
        }
    }
}
