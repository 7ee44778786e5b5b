/*
 * Holds one cp and one cq, created once when the class initializes.
 */
package com.google.android.gms.common;

final class co {
    static final l[] a = new l[]{
            new cp(l.a("")),
            new cq(l.a(""))
    };
}
