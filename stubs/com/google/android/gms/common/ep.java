package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name ep),
 * named by a holder table of this package.
 */
final class ep extends cl {
  ep(final byte[] hash) {
    super(hash);
  }
}
