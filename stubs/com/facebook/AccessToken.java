package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's AccessToken: the token string, its user and its permissions. */
public final class AccessToken {
  private static AccessToken current;

  private final String token;
  private final String userId;
  private final Set<String> permissions;

  public AccessToken(final String token, final String userId, final Set<String> permissions) {
    this.token = token;
    this.userId = userId;
    this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
  }

  /** The current token, or null when logged out. */
  public static synchronized AccessToken a() {
    return current;
  }

  /** Sets the current token and tells the token trackers. */
  public static void setCurrentAccessToken(final AccessToken token) {
    AccessToken old;
    synchronized (AccessToken.class) {
      old = current;
      current = token;
    }
    k.changed(old, token);
  }

  /** Token string. */
  public String b() {
    return token;
  }

  /** Granted permissions. */
  public Set<String> d() {
    return permissions;
  }

  /** Is expired. The stand-in's tokens do not expire. */
  public boolean j() {
    return false;
  }

  String getUserId() {
    return userId;
  }
}
