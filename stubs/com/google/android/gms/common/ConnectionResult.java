package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for Google Play services' ConnectionResult: an error code and, maybe, the intent that
 * resolves it.
 */
public final class ConnectionResult {
  private final int errorCode;
  private final PendingIntent resolution;

  public ConnectionResult(final int errorCode, final PendingIntent resolution) {
    this.errorCode = errorCode;
    this.resolution = resolution;
  }

  /** Has a resolution. */
  public boolean a() {
    return resolution != null;
  }

  /** Error code. */
  public int c() {
    return errorCode;
  }

  /** Resolution. */
  public PendingIntent d() {
    return resolution;
  }

  @Override
  public String toString() {
    return "ConnectionResult{statusCode=" + errorCode + ", resolution=" + resolution + "}";
  }
}
