package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's CallbackManager (obfuscated name n). */
public interface n {
  /** Activity result; true when it was the SDK's. */
  boolean a(int requestCode, int resultCode, Intent data);
}
