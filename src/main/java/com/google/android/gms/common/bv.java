/*
 * A cl subclass that passes constructor bytes to super, and whose b returns l.a's result.
 */
package com.google.android.gms.common;

final class bv extends cl {
	bv(byte[] obfuscatedKey) {
		super(obfuscatedKey);
	}

	@Override
	protected byte[] b() {
		return l.a("");
	}
}
