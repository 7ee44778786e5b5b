/*
 * Passes its bytes to cl, and b() calls l.a again on every call.
 */
package com.google.android.gms.common;

final class es extends cl {
    es(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return l.a("");
    }
}
