package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dE),
 * named by a holder table of this package.
 */
final class dE extends cl {
  dE(final byte[] hash) {
    super(hash);
  }
}
