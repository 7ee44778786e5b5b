package com.google.android.gms.common;

final class G extends cl {
  G(byte[] hash) {
    super(hash);
  }

  @Override
  protected byte[] b() {
    return l.a("");
  }
}
