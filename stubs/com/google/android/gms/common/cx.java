package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name cx),
 * named by a holder table of this package.
 */
final class cx extends cl {
  cx(final byte[] hash) {
    super(hash);
  }
}
