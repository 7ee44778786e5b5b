package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dC),
 * named by a holder table of this package.
 */
final class dC extends cl {
  dC(final byte[] hash) {
    super(hash);
  }
}
