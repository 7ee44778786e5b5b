/*
 * Static array of two l entries, built when the class initializes.
 */
package com.google.android.gms.common;

final class cB {
   static final l[] a = new l[]{
      new cC(l.a("")),
      new cD(l.a(""))
   };
}
