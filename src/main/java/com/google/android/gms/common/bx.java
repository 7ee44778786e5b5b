/*
 * Static array of two l entries, built when the class initializes.
 */
package com.google.android.gms.common;

final class bx {
   static final l[] a = new l[]{
      new by(l.a("")),
      new bz(l.a(""))
   };
}
