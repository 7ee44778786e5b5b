/*
 * Subclass of cl that hands its constructor bytes to cl and overrides b with l.a's result.
 */
package com.google.android.gms.common;

final class df extends cl {

	df(byte[] signature) {
		super(signature);
	}

	@Override
	protected byte[] b() {
		return l.a("");
	}
}
