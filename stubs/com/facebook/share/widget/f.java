package com.facebook.share.widget;

/** Stand-in for the Facebook SDK's AppInviteDialog.Result (obfuscated name f). */
public final class f {
  f() {
  }
}
