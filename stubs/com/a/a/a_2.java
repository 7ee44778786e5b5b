package com.a.a;

/** Stand-in for Crashlytics, the Fabric crash-report kit (obfuscated name a_2): reports nothing. */
public class a_2 {
  public a_2() {
  }

  /** Log an exception. */
  public static void a(final Throwable throwable) {
  }
}
