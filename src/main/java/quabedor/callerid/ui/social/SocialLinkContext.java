package quabedor.callerid.ui.social;

import quabedor.callerid.request.Callback;

/**
 * Results of unlinking one account: each removed synced contact, then null when all are removed.
 * At the end the account's provider is logged out, so the screen shows it unlinked.
 */
class SocialLinkContext implements Callback<Object> {
    final SocialAccountsScreen screen;
    final String accountId;

    SocialLinkContext(SocialAccountsScreen screen, String accountId) {
        this.screen = screen;
        this.accountId = accountId;
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            screen.currentSource.logout();
        }
        screen.runOnUiThread(new UnlinkResultTask(this, result));
    }

    @Override
    public void onFailure(Object obj) {
        screen.resetUi();
    }
}
