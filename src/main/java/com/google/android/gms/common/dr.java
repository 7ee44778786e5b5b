/*
 * Subclass of cl that passes its constructor bytes to the superclass and overrides b() with bytes
 * from l.a.
 */
package com.google.android.gms.common;

final class dr extends cl {
    dr(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}
