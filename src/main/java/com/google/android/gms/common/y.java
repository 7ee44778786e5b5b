/*
 * Holds one shared static array of two l entries, a z and an A, each built from an l.a result.
 */
package com.google.android.gms.common;

final class y {
    static final l[] a = {
            new z(l.a("")),
            new A(l.a(""))
    };
}
