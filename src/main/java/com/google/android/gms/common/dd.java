/*
 * Holds a static two-element l array: a de, then a df, each constructed from an l.a result.
 */
package com.google.android.gms.common;

final class dd {

    static final l[] a = {
            new de(l.a("")),
            new df(l.a("")),
    };
}
