package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name et),
 * named by a holder table of this package.
 */
final class et extends cl {
  et(final byte[] hash) {
    super(hash);
  }
}
