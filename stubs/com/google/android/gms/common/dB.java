package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dB),
 * named by a holder table of this package.
 */
final class dB extends cl {
  dB(final byte[] hash) {
    super(hash);
  }
}
