package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' GoogleApiAvailability. The package's own class c plays that
 * role, so this one is c under its public name.
 */
public class GoogleApiAvailability extends c {
  private static final GoogleApiAvailability instance = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return instance;
  }

  public int isGooglePlayServicesAvailable(final Context context) {
    return a(context);
  }
}
