package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name cD),
 * named by a holder table of this package.
 */
final class cD extends cl {
  cD(final byte[] hash) {
    super(hash);
  }
}
