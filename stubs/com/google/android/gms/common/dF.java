package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dF),
 * named by a holder table of this package.
 */
final class dF extends cl {
  dF(final byte[] hash) {
    super(hash);
  }
}
