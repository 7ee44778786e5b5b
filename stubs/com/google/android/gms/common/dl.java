package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dl),
 * named by a holder table of this package.
 */
final class dl extends cl {
  dl(final byte[] hash) {
    super(hash);
  }
}
