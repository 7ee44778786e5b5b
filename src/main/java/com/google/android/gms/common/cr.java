/*
 * Holds one cs, ct and cu each, created once at class initialization.
 */
package com.google.android.gms.common;

final class cr {
    static final l[] a = new l[]{
            new cs(l.a("")),
            new ct(l.a("")),
            new cu(l.a(""))
    };
}
