/*
 * Holds a static one-element l array containing a dw, built once when the class is initialized.
 */
package com.google.android.gms.common;

final class dv {
    static final l[] a = {new dw(l.a(""))};
}
