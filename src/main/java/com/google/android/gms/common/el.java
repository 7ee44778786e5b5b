/*
 * Static array pairing one em and one en, each given l.a bytes.
 */
package com.google.android.gms.common;

final class el {

    static final l[] a = {
            new em(l.a("")),
            new en(l.a("")),
    };

}
