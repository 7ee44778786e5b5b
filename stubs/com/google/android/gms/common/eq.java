package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name eq),
 * named by a holder table of this package.
 */
final class eq extends cl {
  eq(final byte[] hash) {
    super(hash);
  }
}
