package com.google.android.gms.common;

/**
 * Stand-in for the base class of the certificate entries of Google Play services' common package
 * (obfuscated name cl). It keeps the bytes it is built with; b() gives them back unless an entry
 * overrides it.
 */
class cl extends l {
  private final byte[] hash;

  cl(final byte[] hash) {
    this.hash = hash;
  }

  protected byte[] b() {
    return hash;
  }
}
