/*
 * Keeps two l instances in a static array, ordered bm then bn.
 */
package com.google.android.gms.common;

final class bl {
	static final l[] a = { new bm(l.a("")), new bn(l.a("")) };
}
