package com.facebook.b;

/**
 * Stand-in for the Facebook SDK's internal FetchedAppSettings (obfuscated name aB): the app's
 * settings, of which the stand-in has none.
 */
public class aB {
  aB() {
  }
}
