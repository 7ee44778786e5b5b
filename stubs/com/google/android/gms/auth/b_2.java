package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GoogleAuthUtil (obfuscated name b_2). Like GoogleAuthUtil,
 * the token it gives is the name of the account it was asked for.
 */
public final class b_2 {
  private b_2() {
  }

  /** Gets a token. */
  public static String a(final Context context, final String accountName, final String scope)
    throws IOException, d, a_2 {
    if (accountName == null || accountName.isEmpty()) {
      throw new a_2("BadUsername");
    }
    return accountName;
  }
}
