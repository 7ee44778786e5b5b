package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name di),
 * named by a holder table of this package.
 */
final class di extends cl {
  di(final byte[] hash) {
    super(hash);
  }
}
