package com.crash.reporting;

/** Stand-in for a crash-report library's CrashReporter: reports nothing. */
public final class CrashReporter {
  private CrashReporter() {
  }

  public static void logException(final Throwable throwable) {
  }
}
