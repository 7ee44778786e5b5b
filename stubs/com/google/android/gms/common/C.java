package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name C),
 * named by a holder table of this package.
 */
final class C extends cl {
  C(final byte[] hash) {
    super(hash);
  }
}
