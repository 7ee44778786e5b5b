/*
 * Holds a two-element l array, filled once when the class initializes.
 */
package com.google.android.gms.common;

final class bf {
	static final l[] a = { new bg(l.a("")), new bh(l.a("")) };
}
