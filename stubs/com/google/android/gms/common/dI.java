package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dI),
 * named by a holder table of this package.
 */
final class dI extends cl {
  dI(final byte[] hash) {
    super(hash);
  }
}
