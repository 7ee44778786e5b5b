package com.facebook.a;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for the Facebook SDK's AppEventsLogger (obfuscated name a_2): logs nothing. */
public class a_2 {
  private a_2() {
  }

  /** New logger. */
  public static a_2 a(final Context context) {
    return new a_2();
  }

  /** Log an event. */
  public void a(final String eventName, final Double valueToSum, final Bundle parameters) {
  }
}
