package com.facebook.b;

/** Stand-in for the Facebook SDK's internal LoginAuthorizationType (obfuscated name ah). */
public enum ah {
  READ,
  PUBLISH
}
