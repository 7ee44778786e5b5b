package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bk),
 * named by a holder table of this package.
 */
final class bk extends cl {
  bk(final byte[] hash) {
    super(hash);
  }
}
