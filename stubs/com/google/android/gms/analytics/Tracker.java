package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for Google Analytics' Tracker: it takes hits and settings and sends nothing. */
public class Tracker {
  Tracker() {
  }

  public void send(final Map<String, String> hit) {
  }

  public void setScreenName(final String screenName) {
  }

  public void setSessionTimeout(final long sessionTimeout) {
  }

  public void enableExceptionReporting(final boolean enable) {
  }

  public void enableAutoActivityTracking(final boolean enabled) {
  }
}
