package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker under its public name; v is the same tracker under its
 * obfuscated name. It takes hits and settings and sends nothing.
 */
public class Tracker extends v {
  Tracker() {
  }

  public void send(final Map<String, String> hit) {
    a(hit);
  }

  /** Set session timeout. */
  public void a(final long seconds) {
  }

  /** Enable exception reporting. */
  public void b(final boolean enabled) {
  }

  /** Enable auto activity tracking. */
  public void c(final boolean enabled) {
  }
}
