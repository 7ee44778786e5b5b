/*
 * Holds one shared static array with exactly two elements, a dt and a du, each built from l.a
 * output.
 */
package com.google.android.gms.common;

final class ds {
    static final l[] a = new l[]{new dt(l.a("")), new du(l.a(""))};
}
