/*
 * Groups one ej and one ek, each built from l.a bytes, in one static array.
 */
package com.google.android.gms.common;

final class ei {

    static final l[] a = {
            new ej(l.a("")),
            new ek(l.a("")),
    };
}
