package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name en),
 * named by a holder table of this package.
 */
final class en extends cl {
  en(final byte[] hash) {
    super(hash);
  }
}
