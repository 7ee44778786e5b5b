/*
 * Static array pairing one ep and one eq, each given l.a bytes.
 */
package com.google.android.gms.common;

final class eo {

    static final l[] a = {
            new ep(l.a("")),
            new eq(l.a("")),
    };
}
