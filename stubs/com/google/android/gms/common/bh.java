package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bh),
 * named by a holder table of this package.
 */
final class bh extends cl {
  bh(final byte[] hash) {
    super(hash);
  }
}
