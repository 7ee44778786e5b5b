package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for Google Analytics' HitBuilders; its EventBuilder is q under its public name. */
public final class HitBuilders {
  private HitBuilders() {
  }

  public static class EventBuilder extends q {
    public EventBuilder setCategory(final String category) {
      a(category);
      return this;
    }

    public EventBuilder setAction(final String action) {
      b(action);
      return this;
    }

    public EventBuilder setLabel(final String label) {
      c(label);
      return this;
    }

    public Map<String, String> build() {
      return a();
    }
  }
}
