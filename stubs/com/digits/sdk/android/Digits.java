package com.digits.sdk.android;

/** Stand-in for the Digits Fabric kit; the app only hands it to Fabric. Sign-in goes through M. */
public class Digits {
  public Digits() {
  }
}
