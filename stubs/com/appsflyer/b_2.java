package com.appsflyer;

import android.content.Context;

/** Stand-in for AppsFlyer's tracking library (obfuscated name b_2): takes the calls, sends nothing. */
public final class b_2 {
  private b_2() {
  }

  /** Set the developer key. */
  public static void b(final String devKey) {
  }

  /** Report an install or launch. */
  public static void a(final Context context) {
  }

  /** Report an event. */
  public static void a(final Context context, final String eventName, final String eventValue) {
  }
}
