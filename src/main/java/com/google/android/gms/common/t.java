/*
 * Passes its byte array straight to cl's constructor and overrides b() to return l.a applied to a
 * string literal.
 */
package com.google.android.gms.common;

final class t extends cl {
    t(byte[] data) { super(data); }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}
