package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Status: a status code (0 is success), no resolution. */
public final class Status {
  private final int statusCode;

  public Status(final int statusCode) {
    this.statusCode = statusCode;
  }

  /** Status code. */
  public int g() {
    return statusCode;
  }

  /** Has a resolution. */
  public boolean e() {
    return false;
  }

  @Override
  public String toString() {
    return "Status{statusCode=" + statusCode + "}";
  }
}
