/*
 * Keeps a static array of two l subtypes, each built from l.a output.
 */
package com.google.android.gms.common;

final class bi {
	static final l[] a = { new bj(l.a("")), new bk(l.a("")) };
}
