package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bz),
 * named by a holder table of this package.
 */
final class bz extends cl {
  bz(final byte[] hash) {
    super(hash);
  }
}
