package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name cs),
 * named by a holder table of this package.
 */
final class cs extends cl {
  cs(final byte[] hash) {
    super(hash);
  }
}
