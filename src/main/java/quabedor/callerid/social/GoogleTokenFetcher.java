/*
 * Fetches a Google OAuth2 token for the plus.login scope on a background thread and delivers it to
 * the owning provider's callback. A token is stored under google_state and passed on, while an
 * IOException or GoogleAuthException delivers null. A UserRecoverableAuthException delivers
 * nothing and instead starts the recovery intent with request code 2, which
 * GoogleLoginProvider.onActivityResult handles in its resolveRequest branch.
 */
package quabedor.callerid.social;

import android.app.Activity;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

import quabedor.callerid.App;
import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;

class GoogleTokenFetcher implements Runnable {
    final GoogleLoginProvider owner;

    GoogleTokenFetcher(GoogleLoginProvider googleLoginProvider) {
        this.owner = googleLoginProvider;
    }

    @Override
    public void run() {
        try {
            // Blocks this thread until the call returns or throws; the account is the current
            // user's email.
            String token = GoogleAuthUtil.getToken(App.getInstance(), User.getInstance().getEmailId(), "oauth2:https://www.googleapis.com/auth/plus.login");
            Logger.logWithTag(this.owner.tag, "google access token received");
            KnowCallerPrefs.putString("google_state", token);
            this.owner.callback.onToken(token);
        } catch (IOException e) {
            Logger.logWithTag(this.owner.tag, e.toString());
            this.owner.callback.onToken(null);
        } catch (UserRecoverableAuthException e) {
            // This catch has to stay before the GoogleAuthException catch, since it is a subclass
            // of that exception.
            Logger.logWithTag(this.owner.tag, e.toString());
            // If the activity is null or finishing, callback is never called on this path.
            if (this.owner.context != null && !((Activity) this.owner.context).isFinishing()) {
                ((Activity) this.owner.context).startActivityForResult(e.getIntent(), 2);
            }
        } catch (GoogleAuthException e) {
            Logger.logWithTag(this.owner.tag, e.toString());
            this.owner.callback.onToken(null);
        }
    }
}
