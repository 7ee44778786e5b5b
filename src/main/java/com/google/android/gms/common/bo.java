/*
 * Pairs bp and bq, both cl subclasses, in one static l array.
 */
package com.google.android.gms.common;

final class bo {
	static final l[] a = { new bp(l.a("")), new bq(l.a("")) };
}
