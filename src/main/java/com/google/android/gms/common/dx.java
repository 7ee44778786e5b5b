/*
 * Holds a static two-element l array, a dy then a dz, built once at class initialization.
 */
package com.google.android.gms.common;

final class dx {
    static final l[] a = {new dy(l.a("")), new dz(l.a(""))};
}
