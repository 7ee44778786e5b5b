package com.google.android.gms.common.api;

import android.os.Bundle;

/** Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks (obfuscated name q). */
public interface q {
  /** Connected. */
  void a(Bundle connectionHint);

  /** Connection suspended. */
  void a(int cause);
}
