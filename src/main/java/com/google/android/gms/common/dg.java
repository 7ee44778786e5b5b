/*
 * Holds a static two-element l array: a dh, then a di, each constructed from an l.a result.
 */
package com.google.android.gms.common;

final class dg {

    static final l[] a = {
            new dh(l.a("")),
            new di(l.a("")),
    };
}
