package com.google.android.gms.auth;

/** Stand-in for Google Play services' GoogleAuthException. */
public class GoogleAuthException extends Exception {
  public GoogleAuthException(final String message) {
    super(message);
  }
}
