package com.google.android.gms.common;

final class E {
  static final l[] a = {
      new F(l.a("")),
      new G(l.a(""))
  };
}
