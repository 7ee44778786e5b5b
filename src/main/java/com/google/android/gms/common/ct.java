/*
 * Passes constructor bytes to cl unchanged and overrides b() to return l.a applied to a constant
 * argument.
 */
package com.google.android.gms.common;

final class ct
    extends cl {
  ct(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] b() {
    return l.a("");
  }
}
