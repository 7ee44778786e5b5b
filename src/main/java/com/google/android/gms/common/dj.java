/*
 * Holds a static two-element l array: a dk, then a dl, each constructed from an l.a result.
 */
package com.google.android.gms.common;

final class dj {

    static final l[] a = {
            new dk(l.a("")),
            new dl(l.a("")),
    };
}
