package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.e;

/**
 * Stand-in for Google Play services' GoogleApiClient (obfuscated name n). Connecting succeeds when
 * the run has given a Google account (plus.e.setAccount) and fails with SIGN_IN_REQUIRED (4)
 * otherwise. Both outcomes reach the listeners on the main thread, as with the real client.
 */
public final class n {
  private final Context context;
  private final String accountName;
  private final q callbacks;
  private final r failureListener;
  private boolean connected;
  private boolean connecting;

  n(final Context context, final String accountName, final q callbacks, final r failureListener) {
    this.context = context;
    this.accountName = accountName;
    this.callbacks = callbacks;
    this.failureListener = failureListener;
  }

  /** Connect. */
  public void b() {
    if (connected || connecting) {
      return;
    }
    connecting = true;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        connecting = false;
        if (e.h.b(n.this) != null) {
          connected = true;
          if (callbacks != null) {
            callbacks.a((Bundle) null);
          }
        } else if (failureListener != null) {
          failureListener.a(new ConnectionResult(4, null));
        }
      }
    });
  }

  /** Disconnect. */
  public void c() {
    connected = false;
  }

  /** Is connected. */
  public boolean d() {
    return connected;
  }

  /** Is connecting. */
  public boolean e() {
    return connecting;
  }
}
