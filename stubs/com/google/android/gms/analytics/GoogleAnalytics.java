package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

/** Stand-in for Google Analytics' GoogleAnalytics: hands out trackers that send nothing. */
public final class GoogleAnalytics {
  private static GoogleAnalytics instance;

  private GoogleAnalytics() {
  }

  public static synchronized GoogleAnalytics getInstance(final Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  public void enableAutoActivityReports(final Application application) {
  }

  public Tracker newTracker(final String trackingId) {
    return new Tracker();
  }

  public Tracker newTracker(final int configResId) {
    return new Tracker();
  }
}
