package quabedor.callerid.ui.social;

import quabedor.callerid.R;
import quabedor.callerid.social.TokenCallback;
import quabedor.callerid.util.AppUtils;

/**
 * Login result of an account connected on the social accounts screen. The token may arrive on any
 * thread, so the screen is redrawn on its UI thread. A null token means the login failed.
 */
class AccountLoginListener implements TokenCallback {
    final SocialAccountsScreen screen;

    AccountLoginListener(SocialAccountsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onToken(final String token) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.refreshConnectionStates();
                screen.updateButtons();
                if (token == null) {
                    AppUtils.showAppToast(screen.getString(R.string.social_link_failed));
                } else {
                    screen.scheduleDefaultPost();
                }
            }
        });
    }
}
