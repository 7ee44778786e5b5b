package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's AccessTokenTracker (obfuscated name k): tracks from creation and
 * is told of every change of the current token.
 */
public abstract class k {
  private static final List<k> trackers = new CopyOnWriteArrayList<k>();

  protected k() {
    trackers.add(this);
  }

  /** Current token changed. */
  protected abstract void a(AccessToken oldAccessToken, AccessToken currentAccessToken);

  static void changed(final AccessToken oldAccessToken, final AccessToken currentAccessToken) {
    for (k tracker : trackers) {
      tracker.a(oldAccessToken, currentAccessToken);
    }
  }
}
