package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name cw),
 * named by a holder table of this package.
 */
final class cw extends cl {
  cw(final byte[] hash) {
    super(hash);
  }
}
