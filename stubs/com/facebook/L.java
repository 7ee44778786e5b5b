package com.facebook;

/** Stand-in for the Facebook SDK's GraphRequest.Callback (obfuscated name L). */
public interface L {
  void a(V response);
}
