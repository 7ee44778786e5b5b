package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bj),
 * named by a holder table of this package.
 */
final class bj extends cl {
  bj(final byte[] hash) {
    super(hash);
  }
}
