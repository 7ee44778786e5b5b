package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener (obfuscated name
 * r).
 */
public interface r {
  void a(ConnectionResult result);
}
