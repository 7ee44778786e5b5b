package com.google.android.gms.common.api;

/** Stand-in for Google Play services' ResultCallback (obfuscated name A). */
public interface A<R> {
  void a(R result);
}
