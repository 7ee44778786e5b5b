package com.google.android.gms.common;

/**
 * Stand-in for a certificate entry of Google Play services' common package (obfuscated name eh),
 * named by a holder table of this package.
 */
final class eh extends cl {
  eh(final byte[] hash) {
    super(hash);
  }
}
