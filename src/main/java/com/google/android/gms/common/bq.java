/*
 * Like bp, it hands constructor bytes to cl and overrides b with l.a's result.
 */
package com.google.android.gms.common;

final class bq extends cl {
	bq(byte[] obfuscatedKey) {
		super(obfuscatedKey);
	}

	@Override
	protected byte[] b() {
		return l.a("");
	}
}
