package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name dh),
 * named by a holder table of this package.
 */
final class dh extends cl {
  dh(final byte[] hash) {
    super(hash);
  }
}
