package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse (obfuscated name V): the JSON answer or the error.
 * The stand-in answers in one page, so there is never a next page.
 */
public final class V {
  private final JSONObject json;
  private final x error;

  V(final JSONObject json, final x error) {
    this.json = json;
    this.error = error;
  }

  /** Error, or null. */
  public x a() {
    return error;
  }

  /** JSON object, or null. */
  public JSONObject b() {
    return json;
  }

  /** Request for the page in that direction, or null when there is none. */
  public GraphRequest a(final W direction) {
    return null;
  }
}
