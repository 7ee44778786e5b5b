/*
 * Subclass of cl that hands its constructor bytes to cl and overrides b to return bytes from l.a.
 */
package com.google.android.gms.common;

final class dt extends cl {
    dt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}
