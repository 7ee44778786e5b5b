package com.digits.sdk.android;

/** Stand-in for Digits' DigitsException (obfuscated name aq). */
public class aq extends RuntimeException {
  public aq(final String message) {
    super(message);
  }
}
