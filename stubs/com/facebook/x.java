package com.facebook;

/** Stand-in for the Facebook SDK's FacebookRequestError (obfuscated name x). */
public final class x {
  private final String message;

  x(final String message) {
    this.message = message;
  }

  /** Error message. */
  public String d() {
    return message;
  }

  @Override
  public String toString() {
    return "FacebookRequestError{" + message + "}";
  }
}
