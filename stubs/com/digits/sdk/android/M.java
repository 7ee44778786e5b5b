package com.digits.sdk.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Digits' phone sign-in (obfuscated name M). It shows no screen: a sign-in completes
 * on the main thread for the phone number the run gives (setPhoneNumber) and reports that number;
 * with no number given it fails.
 */
public class M {
  private static final M instance = new M();
  private static String phoneNumber;
  private static az session;

  private M() {
  }

  /** The phone number a sign-in completes for, as Digits reports it (E.164); null fails it. */
  public static synchronized void setPhoneNumber(final String number) {
    phoneNumber = number;
  }

  /** The session manager. */
  public static M e() {
    return instance;
  }

  /** Clears the active session. */
  public void c() {
    synchronized (M.class) {
      session = null;
    }
  }

  /** Starts a sign-in. */
  public static void a(final g callback, final int themeResId) {
    a(callback, themeResId, null, false);
  }

  /** Starts a sign-in with a suggested phone number. */
  public static void a(final g callback, final int themeResId, final String suggestedNumber,
    final boolean emailCollection) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        String number;
        az newSession = null;
        synchronized (M.class) {
          number = phoneNumber;
          if (number != null) {
            session = new az(number);
            newSession = session;
          }
        }
        if (number != null) {
          callback.a(newSession, number);
        } else {
          callback.a(new aq("No phone number to sign in with"));
        }
      }
    });
  }
}
