/*
 * Hands its bytes to cl's constructor and overrides b() to return l.a output.
 */
package com.google.android.gms.common;

final class ej extends  cl{
    ej(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}
