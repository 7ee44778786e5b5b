package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name em),
 * named by a holder table of this package.
 */
final class em extends cl {
  em(final byte[] hash) {
    super(hash);
  }
}
