/*
 * Holds a static two-element l array, with a cw then a cx, built once when the class initializes.
 */
package com.google.android.gms.common;

final class cv {
  static final l[] a = {new cw(l.a("")), new cx(l.a(""))};
}
