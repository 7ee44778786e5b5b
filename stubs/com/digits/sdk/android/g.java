package com.digits.sdk.android;

/** Stand-in for Digits' AuthCallback (obfuscated name g). */
public interface g {
  /** Success: the session and the verified phone number. */
  void a(az session, String phoneNumber);

  /** Failure. */
  void a(aq error);
}
