/*
 * Holds a static two-element l array, with a dH then a dI, built once when the class initializes.
 */
package com.google.android.gms.common;

final class dG {
  static final l[] a = {new dH(l.a("")), new dI(l.a(""))};
}
