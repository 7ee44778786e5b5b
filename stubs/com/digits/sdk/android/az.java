package com.digits.sdk.android;

/** Stand-in for Digits' DigitsSession (obfuscated name az): the verified phone number. */
public class az {
  private final String phoneNumber;

  az(final String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }
}
