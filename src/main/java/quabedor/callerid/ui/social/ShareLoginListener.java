package quabedor.callerid.ui.social;

import quabedor.callerid.social.PermissionState;
import quabedor.callerid.social.TokenCallback;

/**
 * Login asked for by the share button: once a token with the needed permissions is there, the
 * hoodle is shared on the screen's UI thread.
 */
class ShareLoginListener implements TokenCallback {
    final HoodleShareScreen screen;
    final PermissionState state;

    ShareLoginListener(HoodleShareScreen screen, PermissionState state) {
        this.screen = screen;
        this.state = state;
    }

    @Override
    public void onToken(String token) {
        if (token != null && screen.facebookProvider.hasPermissions(state)) {
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    screen.shareHoodle();
                }
            });
        }
    }
}
