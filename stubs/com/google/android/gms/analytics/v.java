package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for Google Analytics' Tracker (obfuscated name v): takes hits and sends nothing. */
public class v {
  v() {
  }

  /** Send. */
  public void a(final Map<String, String> hit) {
  }

  /** Set screen name. */
  public void a(final String screenName) {
  }
}
