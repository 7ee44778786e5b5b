/*
 * Handles Facebook login outcomes and forwards a token string to callback. On a result it stores
 * result.a().b() under facebook_state. If pendingRetry is set and pendingPermissions is non-null,
 * it sets retrying and logs in once more through requestWritePermissions; the following result
 * clears all three fields and delivers the token. The other two outcomes hand the session's
 * current token string to callback without touching prefs. With callback null, every outcome is
 * ignored.
 */
package quabedor.callerid.social;

import java.util.List;

import quabedor.callerid.database.KnowCallerPrefs;

class FacebookLoginCallback implements com.facebook.s<com.facebook.login.x> {
    /**
     * Has to be set before login starts; otherwise results are dropped and facebook_state is not
     * written.
     */
    TokenCallback callback;
    final FacebookSession owner;
    List<String> pendingPermissions;
    boolean pendingRetry;
    /**
     * True only between starting the permission re-login and receiving its result.
     */
    boolean retrying;

    FacebookLoginCallback(FacebookSession facebookSession) {
        this.owner = facebookSession;
        this.retrying = false;
        this.pendingRetry = false;
    }

    @Override
    public void a(com.facebook.login.x result) {
        if (this.callback != null) {
            if (this.retrying) {
                this.retrying = false;
                this.pendingRetry = false;
                this.pendingPermissions = null;
                KnowCallerPrefs.putString("facebook_state", result.a().b());
                this.callback.onToken(result.a().b());
            } else if (!this.pendingRetry || this.pendingPermissions == null) {
                KnowCallerPrefs.putString("facebook_state", result.a().b());
                this.callback.onToken(result.a().b());
            } else {
                // Log in again once more, asking for the pending permissions
                this.retrying = true;
                this.pendingRetry = false;
                KnowCallerPrefs.putString("facebook_state", result.a().b());
                this.owner.requestWritePermissions(this.pendingPermissions);
            }
        }
    }

    @Override
    public void a() {
        if (this.callback != null) {
            this.callback.onToken(this.owner.getTokenString());
        }
    }

    @Override
    public void a(com.facebook.v error) {
        if (this.callback != null) {
            this.callback.onToken(this.owner.getTokenString());
        }
    }
}
