/*
 * Static array pairing one es and one et, built once at class load.
 */
package com.google.android.gms.common;

final class er {

    static final l[] a = {
            new es(l.a("")),
            new et(l.a("")),
    };

}
