/*
 * Holds a static two-element l array: a dn, then a do_, each constructed from an l.a result.
 */
package com.google.android.gms.common;

final class dm {

    static final l[] a = {
            new dn(l.a("")),
            new do_(l.a("")),
    };
}
