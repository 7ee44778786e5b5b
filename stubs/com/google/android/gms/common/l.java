package com.google.android.gms.common;

/**
 * Stand-in for the certificate-data type of Google Play services' common package (obfuscated
 * name l): the element type of the holder tables of this package.
 */
abstract class l {

  /**
   * Takes one of the hidden strings of this package. It decodes nothing: the strings stay hidden,
   * and every call gives an empty array.
   */
  static byte[] a(final String hidden) {
    return new byte[0];
  }
}
