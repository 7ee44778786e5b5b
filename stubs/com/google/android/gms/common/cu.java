package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name cu),
 * named by a holder table of this package.
 */
final class cu extends cl {
  cu(final byte[] hash) {
    super(hash);
  }
}
