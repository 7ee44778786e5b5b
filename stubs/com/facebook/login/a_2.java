package com.facebook.login;

/** Stand-in for the Facebook SDK's DefaultAudience (obfuscated name a_2). */
public enum a_2 {
  FRIENDS
}
