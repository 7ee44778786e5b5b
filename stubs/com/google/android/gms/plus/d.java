package com.google.android.gms.plus;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.a.a.c;

/** Stand-in for Google Play services' People.LoadPeopleResult (obfuscated name d). */
public final class d {
  private final Status status;
  private final c people;

  d(final Status status, final c people) {
    this.status = status;
    this.people = people;
  }

  /** Status. */
  public Status b() {
    return status;
  }

  /** Person buffer. */
  public c c() {
    return people;
  }
}
