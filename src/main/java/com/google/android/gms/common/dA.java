/*
 * Holds a static two-element l array, with a dB then a dC, built once when the class initializes.
 */
package com.google.android.gms.common;

final class dA {
  static final l[] a = {new dB(l.a("")), new dC(l.a(""))};
}
