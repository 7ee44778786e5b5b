/*
 * Holds a static two-element l array, with a dE then a dF, built once when the class initializes.
 */
package com.google.android.gms.common;

final class dD {
  static final l[] a = {new dE(l.a("")), new dF(l.a(""))};
}
