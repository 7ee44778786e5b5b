/*
 * A cl subclass that forwards its constructor bytes and supplies b via l.a.
 */
package com.google.android.gms.common;

final class bp extends cl {
	bp(byte[] obfuscatedKey) {
		super(obfuscatedKey);
	}

	@Override
	protected byte[] b() {
		return l.a("");
	}
}
