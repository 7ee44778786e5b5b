package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.B;
import com.facebook.Profile;
import com.facebook.n;
import com.facebook.s;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's LoginManager (obfuscated name r). It shows no login screen: a
 * login completes on the main thread for the account the run gave to B, with every permission
 * asked for, and reports it to the registered callback; with no account given it is cancelled.
 * The token string is the account's id.
 */
public class r {
  private static r instance;

  private s<x> callback;
  private a_2 defaultAudience = a_2.FRIENDS;
  private g loginBehavior = g.SSO_WITH_FALLBACK;

  r() {
  }

  /** The login manager. */
  public static synchronized r a() {
    if (instance == null) {
      instance = new r();
    }
    return instance;
  }

  /** Register the login callback. */
  public void a(final n callbackManager, final s<x> callback) {
    this.callback = callback;
  }

  /** Set default audience. */
  public void a(final a_2 defaultAudience) {
    this.defaultAudience = defaultAudience;
  }

  /** Set login behavior. */
  public void a(final g loginBehavior) {
    this.loginBehavior = loginBehavior;
  }

  /** Log in with read permissions. */
  public void a(final Activity activity, final Collection<String> permissions) {
    logIn(permissions);
  }

  /** Log in with read permissions. */
  public void a(final Fragment fragment, final Collection<String> permissions) {
    logIn(permissions);
  }

  /** Log in with publish permissions. */
  public void b(final Activity activity, final Collection<String> permissions) {
    logIn(permissions);
  }

  /** Log in with publish permissions. */
  public void b(final Fragment fragment, final Collection<String> permissions) {
    logIn(permissions);
  }

  /** Log out. */
  public void b() {
    AccessToken.setCurrentAccessToken(null);
    Profile.setCurrentProfile(null);
  }

  private void logIn(final Collection<String> permissions) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        JSONObject account = B.account();
        if (account == null) {
          if (callback != null) {
            callback.a();
          }
          return;
        }
        String id = account.optString("id");
        Set<String> granted = new HashSet<String>();
        AccessToken current = AccessToken.a();
        if (current != null && id.equals(current.b())) {
          granted.addAll(current.d());
        }
        if (permissions != null) {
          granted.addAll(permissions);
        }
        AccessToken token = new AccessToken(id, id, granted);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, account.optString("name")));
        if (callback != null) {
          callback.a(new x(token));
        }
      }
    });
  }
}
