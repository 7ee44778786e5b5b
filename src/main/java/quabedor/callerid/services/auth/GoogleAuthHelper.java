/*
 * Obtains a Google token for the user's account through GoogleAuthUtil and falls back to user
 * interaction when it cannot. refreshToken hands the blocking fetch to a background
 * TokenRefresher, which stores the result in the shared User; with no stored email it opens the
 * account picker instead. Failures split three ways: recoverable auth errors launch the recovery
 * intent, other auth errors reopen the picker, and network errors are retried with a shared
 * Backoff. The picker needs the activity given to the constructor, whose result comes back with
 * request code 1223. The static enabled flag is also read by VolleyHttpStack.
 */
package quabedor.callerid.services.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.util.AppUtils;

public class GoogleAuthHelper {
  private Activity activity;

  /**
   * Shared by all instances: when false, fetchToken returns an empty string without contacting
   * Google, and VolleyHttpStack stops refusing token-less PUT requests.
   */
  public static boolean enabled = true;

  public String tokenTag = "token";
  
  public GoogleAuthHelper(Activity activity) {
    this.activity = activity;
  }

  /**
   * The fetch runs on a new thread because getToken blocks on the network; the token lands in User
   * later, not when this returns.
   */
  public void refreshToken() {
    String emailId = User.getInstance().getEmailId();
    if(!AppUtils.isEmpty(emailId)) {
      new Thread(new TokenRefresher(this, emailId)).start();
    }
    else {
      launchAccountPicker(activity);
    }
  }

  /**
   * Logs only whether a token was obtained, never its value; returns the empty string when auth is
   * disabled.
   */
  public String fetchToken(String emailId) {
    String token = "";
    if(enabled) {
      token = requestToken(emailId, new Backoff(this));
      Logger.logWithTag(tokenTag, "Google account Token is " + (AppUtils.isEmpty(token) ? "empty" : "set"));
    }
    return token;
  }

  /**
   * Recurses on IOException with the same Backoff: failures sleep 1, 2, 4 and 8 s before attempts
   * 2 to 5, attempt 6 follows at once after retry is disabled, and only a sixth failure is logged,
   * giving six attempts and 15 s of sleeping at most.
   */
  private String requestToken(String emailId, Backoff backoff) {
    String token = "";
    Context context = App.getInstance().getApplicationContext();
    // The audience:server:client_id: prefix asks for an ID token issued for that server client
    // rather than an OAuth access token.
    String SCOPE = "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    Bundle boundle = new Bundle();
    try {
      if(!AppUtils.isEmpty(emailId)) {
        token = GoogleAuthUtil.getToken(context, emailId,
            SCOPE, boundle);
      }
      else {
        // Receives the application context, yet the picker still starts from the held activity;
        // the context is used only for the Play Services check and the toast.
        launchAccountPicker(context);
      }
    }
    catch (UserRecoverableAuthException userRecoverableAuthException) {
      if (userRecoverableAuthException != null) {
        Intent intent = userRecoverableAuthException.getIntent();
        // The exception's intent is the screen the user must complete before a token can be
        // issued; this attempt still returns the empty token.
        launchRecovery(context, intent);
      }
      userRecoverableAuthException.printStackTrace();
    }
    catch (GoogleAuthException googleAuthException) {
      // These failures are not retried: the user is asked to choose an account again and the empty
      // token is returned.
      launchAccountPicker(context);
      googleAuthException.printStackTrace();
    }
    catch (IOException ioException) {
      // Network failures are retried with a growing delay
      if(backoff.canRetry()) {
        backoff.backoff();
        token = requestToken(emailId, backoff);
      }
      else
      {
        Logger.error(ioException.getMessage(),ioException);
      }
      ioException.printStackTrace();
    }
    return token;
  }
  
  /**
   * Runs only when an activity is held, although the intent is sent through a PendingIntent built
   * on the passed context; NEW_TASK is needed because that context is not an activity. A cancelled
   * PendingIntent is ignored.
   */
  private void launchRecovery(Context context, Intent intent) {
    if(activity != null && intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
          Intent.FLAG_FROM_BACKGROUND);
      PendingIntent pendingIntent = PendingIntent.getActivity(
          context, 0, intent, 0);
      try {
        pendingIntent.send();
      } catch (PendingIntent.CanceledException e) { 
      }
    }
  }

  /**
   * A null activity, or an availability result other than 0 (success), shows the configure-account
   * toast instead of the picker.
   */
  private void launchAccountPicker(Context context) {
    String SCOPE = "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    if(activity == null) {
      showConfigureError(context);
    }
    else if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
        context) == 0) {
      // Lists only accounts of type com.google and passes the scope as the auth token type.
      Intent intent = AccountPicker.newChooseAccountIntent(null, null,
          new String[]{"com.google"}, false, null,
          SCOPE, null ,
          null);
      activity.startActivityForResult(intent, 1223);
    }
    else {
      showConfigureError(context);
    }
  }

  private void showConfigureError(Context context) {
    if(context != null) {
      String message = context.getString(R.string.configure_google_account);
      App.getInstance().showToast(message, Toast.LENGTH_LONG);
    }
  }
  
  /**
   * Returns null, not an empty array, when the device has no Google account, and opens the picker
   * in that case.
   */
  public String[] getAccountNames() {
    String[] accountNames = null;
    AccountManager manager = AccountManager.get(
        App.getInstance().getApplicationContext());
    Account[] accounts = manager.getAccountsByType("com.google");
    if (accounts.length > 0) {
      accountNames = new String[accounts.length];
      for (int i = 0; i < accounts.length; i++) {
        accountNames[i] = accounts[i].name;
      }
    } else {
      launchAccountPicker(activity);
    }
    return accountNames;
  }
}
