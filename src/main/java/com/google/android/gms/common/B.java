package com.google.android.gms.common;

final class B {
  static final l[] a = {
      new C(l.a("")),
      new D(l.a(""))
  };
}
