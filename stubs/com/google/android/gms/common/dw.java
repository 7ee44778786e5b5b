package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dw),
 * named by a holder table of this package.
 */
final class dw extends cl {
  dw(final byte[] hash) {
    super(hash);
  }
}
