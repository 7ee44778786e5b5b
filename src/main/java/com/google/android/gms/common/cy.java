package com.google.android.gms.common;

/**
 * Holds a static two-element l array, with a cz then a cA, built once when the class initializes.
 */
final class cy {
  static final l[] a = {new cz(l.a("")), new cA(l.a(""))};
}
