/*
 * Holds two l entries, built once at class load, in one static array.
 */
package com.google.android.gms.common;

final class ef {

    static final l[] a = {
            new eg(l.a("")),
            new eh(l.a("")),
    };
}
