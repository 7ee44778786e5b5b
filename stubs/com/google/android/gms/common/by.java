package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name by),
 * named by a holder table of this package.
 */
final class by extends cl {
  by(final byte[] hash) {
    super(hash);
  }
}
