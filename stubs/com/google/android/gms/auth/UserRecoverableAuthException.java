package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in for Google Play services' UserRecoverableAuthException. */
public class UserRecoverableAuthException extends GoogleAuthException {
  private final Intent intent;

  public UserRecoverableAuthException(final String message, final Intent intent) {
    super(message);
    this.intent = intent;
  }

  public Intent getIntent() {
    return intent;
  }
}
