/*
 * Static array of two l objects, a bv first and a bw second.
 */
package com.google.android.gms.common;

final class bu {
	static final l[] a = { new bv(l.a("")),
			new bw(l.a("")) };
}
