package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Api: names an API a client is built for. */
public final class Api {
  final String name;

  public Api(final String name) {
    this.name = name;
  }
}
