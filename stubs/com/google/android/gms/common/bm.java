package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bm),
 * named by a holder table of this package.
 */
final class bm extends cl {
  bm(final byte[] hash) {
    super(hash);
  }
}
