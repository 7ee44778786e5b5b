package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name D),
 * named by a holder table of this package.
 */
final class D extends cl {
  D(final byte[] hash) {
    super(hash);
  }
}
