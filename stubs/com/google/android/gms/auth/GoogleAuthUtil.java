package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GoogleAuthUtil. The token it gives is the name of the account
 * it was asked for, so the replacement server can tell who is calling.
 */
public final class GoogleAuthUtil {
  private GoogleAuthUtil() {
  }

  public static String getToken(final Context context, final String accountName,
    final String scope) throws IOException, UserRecoverableAuthException, GoogleAuthException {
    return getToken(context, accountName, scope, null);
  }

  public static String getToken(final Context context, final String accountName,
    final String scope, final Bundle extras)
    throws IOException, UserRecoverableAuthException, GoogleAuthException {
    if (accountName == null || accountName.isEmpty()) {
      throw new GoogleAuthException("BadUsername");
    }
    return accountName;
  }
}
