/*
 * Holds one shared static array with exactly two elements, a dq and a dr, each built from l.a
 * output.
 */
package com.google.android.gms.common;

final class dp {
    static final l[] a = new l[]{new dq(l.a("")), new dr(l.a(""))};
}
