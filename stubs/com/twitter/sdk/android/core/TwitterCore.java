package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterCore, a Fabric kit; the app only hands it to Fabric. */
public class TwitterCore {
  private final TwitterAuthConfig authConfig;

  public TwitterCore(final TwitterAuthConfig authConfig) {
    this.authConfig = authConfig;
  }
}
