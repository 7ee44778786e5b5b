package com.facebook.b;

/** Stand-in for the Facebook SDK's internal Utility (obfuscated name ax). */
public final class ax {
  private ax() {
  }

  /** Query the app settings: there are none to fetch, so they are empty. */
  public static aB a(final String applicationId, final boolean forceRequery) {
    return new aB();
  }
}
