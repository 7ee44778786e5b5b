package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dz),
 * named by a holder table of this package.
 */
final class dz extends cl {
  dz(final byte[] hash) {
    super(hash);
  }
}
