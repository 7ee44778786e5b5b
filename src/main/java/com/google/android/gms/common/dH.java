/*
 * Passes constructor bytes to cl unchanged and overrides b() to return l.a applied to a constant
 * argument.
 */
package com.google.android.gms.common;

final class dH
    extends cl {
  dH(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] b() {
    return l.a("");
  }
}
