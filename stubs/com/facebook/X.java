package com.facebook;

/** Stand-in for the Facebook SDK's HttpMethod (obfuscated name X). */
public enum X {
  GET,
  POST
}
