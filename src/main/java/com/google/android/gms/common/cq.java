/*
 * Passes its constructor bytes up to cl and overrides b to return l.a's result.
 */
package com.google.android.gms.common;

final class cq extends cl {
    cq(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}
