package com.facebook;

/** Stand-in for the Facebook SDK's FacebookCallback (obfuscated name s). */
public interface s<T> {
  /** Success. */
  void a(T result);

  /** Cancel. */
  void a();

  /** Error. */
  void a(v error);
}
