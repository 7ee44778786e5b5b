package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's GraphRequest.GraphJSONObjectCallback (obfuscated name M). */
public interface M {
  void a(JSONObject object, V response);
}
