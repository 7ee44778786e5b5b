package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for the Facebook SDK's LoginResult (obfuscated name x). */
public final class x {
  private final AccessToken accessToken;

  x(final AccessToken accessToken) {
    this.accessToken = accessToken;
  }

  /** Access token. */
  public AccessToken a() {
    return accessToken;
  }
}
