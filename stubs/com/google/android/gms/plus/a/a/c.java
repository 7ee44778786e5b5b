package com.google.android.gms.plus.a.a;

import java.util.List;

/** Stand-in for Google Play services' PersonBuffer (obfuscated name c). */
public final class c {
  private final List<a_2> people;

  public c(final List<a_2> people) {
    this.people = people;
  }

  /** Count. */
  public int b() {
    return people.size();
  }

  /** Person at a position. */
  public a_2 b(final int position) {
    return people.get(position);
  }

  /** Release. */
  public void c() {
  }
}
