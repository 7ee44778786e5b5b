package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bt),
 * named by a holder table of this package.
 */
final class bt extends cl {
  bt(final byte[] hash) {
    super(hash);
  }
}
