package com.google.android.gms.common.api;

import android.content.Context;

/** Stand-in for Google Play services' GoogleApiClient.Builder (obfuscated name o). */
public final class o {
  private final Context context;
  private q callbacks;
  private r failureListener;
  private String accountName;

  public o(final Context context) {
    this.context = context;
  }

  public o a(final q callbacks) {
    this.callbacks = callbacks;
    return this;
  }

  public o a(final r failureListener) {
    this.failureListener = failureListener;
    return this;
  }

  /** Adds an API. Every API of the stand-in is served by the same client. */
  public o a(final Api api) {
    return this;
  }

  /** Adds a scope. The stand-in grants every scope. */
  public o a(final Scope scope) {
    return this;
  }

  /** Sets the account name. */
  public o a(final String accountName) {
    this.accountName = accountName;
    return this;
  }

  /** Builds the client. */
  public n b() {
    return new n(context, accountName, callbacks, failureListener);
  }
}
