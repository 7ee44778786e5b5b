/*
 * Static two-entry l array of bs and bt, created at class load.
 */
package com.google.android.gms.common;

final class br {
	static final l[] a = { new bs(l.a("")), new bt(l.a("")) };
}
