package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder (obfuscated name p). */
public class p {
  /** Build. */
  public Map<String, String> a() {
    Map<String, String> hit = new HashMap<String, String>();
    hit.put("&t", "screenview");
    return hit;
  }
}
