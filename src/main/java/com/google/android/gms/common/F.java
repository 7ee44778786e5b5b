package com.google.android.gms.common;

final class F extends cl {
  F(byte[] hash) {
    super(hash);
  }

  @Override
  protected byte[] b() {
    return l.a("");
  }
}
