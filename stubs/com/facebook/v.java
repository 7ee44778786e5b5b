package com.facebook;

/** Stand-in for the Facebook SDK's FacebookException (obfuscated name v). */
public class v extends RuntimeException {
  public v(final String message) {
    super(message);
  }
}
