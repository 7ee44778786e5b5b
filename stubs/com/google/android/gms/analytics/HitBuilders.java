package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' HitBuilders: builds the hit maps that Tracker.send takes. */
public final class HitBuilders {
  private HitBuilders() {
  }

  public static class EventBuilder {
    private final Map<String, String> hit = new HashMap<String, String>();

    public EventBuilder() {
      hit.put("&t", "event");
    }

    public EventBuilder setCategory(final String category) {
      hit.put("&ec", category);
      return this;
    }

    public EventBuilder setAction(final String action) {
      hit.put("&ea", action);
      return this;
    }

    public EventBuilder setLabel(final String label) {
      hit.put("&el", label);
      return this;
    }

    public Map<String, String> build() {
      return new HashMap<String, String>(hit);
    }
  }

  public static class ScreenViewBuilder {
    public Map<String, String> build() {
      Map<String, String> hit = new HashMap<String, String>();
      hit.put("&t", "screenview");
      return hit;
    }
  }
}
