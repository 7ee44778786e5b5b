package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dk),
 * named by a holder table of this package.
 */
final class dk extends cl {
  dk(final byte[] hash) {
    super(hash);
  }
}
