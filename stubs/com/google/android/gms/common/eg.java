package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name eg),
 * named by a holder table of this package.
 */
final class eg extends cl {
  eg(final byte[] hash) {
    super(hash);
  }
}
