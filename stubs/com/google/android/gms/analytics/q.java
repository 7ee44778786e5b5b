package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' HitBuilders.EventBuilder (obfuscated name q). */
public class q {
  private final Map<String, String> hit = new HashMap<String, String>();

  public q() {
    hit.put("&t", "event");
  }

  /** Set category. */
  public q a(final String category) {
    hit.put("&ec", category);
    return this;
  }

  /** Set action. */
  public q b(final String action) {
    hit.put("&ea", action);
    return this;
  }

  /** Set label. */
  public q c(final String label) {
    hit.put("&el", label);
    return this;
  }

  /** Build. */
  public Map<String, String> a() {
    return new HashMap<String, String>(hit);
  }
}
