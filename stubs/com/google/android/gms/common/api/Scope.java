package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Scope: names an OAuth scope a client asks for. */
public final class Scope {
  final String name;

  public Scope(final String name) {
    this.name = name;
  }
}
