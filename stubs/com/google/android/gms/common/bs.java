package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bs),
 * named by a holder table of this package.
 */
final class bs extends cl {
  bs(final byte[] hash) {
    super(hash);
  }
}
