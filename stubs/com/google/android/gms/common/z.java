package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name z),
 * named by a holder table of this package.
 */
final class z extends cl {
  z(final byte[] hash) {
    super(hash);
  }
}
