package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' PendingResult: a result that is already there, handed to the
 * callback on the main thread, as the real one does.
 */
public final class PendingResult<R> {
  private final R result;

  public PendingResult(final R result) {
    this.result = result;
  }

  /** Sets the result callback. */
  public void a(final A<R> callback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        callback.a(result);
      }
    });
  }
}
