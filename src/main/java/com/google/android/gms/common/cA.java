/*
 * Passes its constructor bytes to the superclass; b returns l.a of a constant string.
 */
package com.google.android.gms.common;

final class cA extends cl {
   cA(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return l.a("");
   }
}
