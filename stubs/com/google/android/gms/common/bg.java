package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name bg),
 * named by a holder table of this package.
 */
final class bg extends cl {
  bg(final byte[] hash) {
    super(hash);
  }
}
