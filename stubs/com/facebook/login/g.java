package com.facebook.login;

/** Stand-in for the Facebook SDK's LoginBehavior (obfuscated name g). */
public enum g {
  SSO_WITH_FALLBACK
}
