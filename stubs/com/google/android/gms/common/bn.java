package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bn),
 * named by a holder table of this package.
 */
final class bn extends cl {
  bn(final byte[] hash) {
    super(hash);
  }
}
