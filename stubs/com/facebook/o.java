package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager.Factory (obfuscated name o). The stand-in's
 * logins open no activity, so no activity result is the SDK's.
 */
public final class o {
  private o() {
  }

  /** Create. */
  public static n a() {
    return new n() {
      @Override
      public boolean a(final int requestCode, final int resultCode, final Intent data) {
        return false;
      }
    };
  }
}
