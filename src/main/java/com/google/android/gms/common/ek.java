/*
 * Like ej, it passes bytes to cl and overrides b() with an l.a result.
 */
package com.google.android.gms.common;

final class ek extends cl {
    ek(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}
