package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterAuthConfig: the consumer key and secret. */
public class TwitterAuthConfig {
  private final String consumerKey;
  private final String consumerSecret;

  public TwitterAuthConfig(final String consumerKey, final String consumerSecret) {
    this.consumerKey = consumerKey;
    this.consumerSecret = consumerSecret;
  }
}
