package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in for Google Play services' UserRecoverableAuthException (obfuscated name d). */
public class d extends a_2 {
  private final Intent intent;

  public d(final String message, final Intent intent) {
    super(message);
    this.intent = intent;
  }

  /** Intent. */
  public Intent b() {
    return intent;
  }
}
