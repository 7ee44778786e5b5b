package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name A),
 * named by a holder table of this package.
 */
final class A extends cl {
  A(final byte[] hash) {
    super(hash);
  }
}
