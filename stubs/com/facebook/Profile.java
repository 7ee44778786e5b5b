package com.facebook;

/** Stand-in for the Facebook SDK's Profile: the logged-in user's id and name. */
public final class Profile {
  private static Profile current;

  private final String id;
  private final String name;

  public Profile(final String id, final String name) {
    this.id = id;
    this.name = name;
  }

  /** The current profile, or null when logged out. */
  public static synchronized Profile a() {
    return current;
  }

  public static synchronized void setCurrentProfile(final Profile profile) {
    current = profile;
  }

  /** Name. */
  public String c() {
    return name;
  }
}
