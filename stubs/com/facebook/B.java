package com.facebook;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's entry class (FacebookSdk, obfuscated name B). It also holds what
 * the run gives: the Facebook account a login completes for (setAccount) and that account's
 * friends (addFriend, clearFriends), which the stand-in Graph requests answer with.
 */
public final class B {
  private static boolean initialized;
  private static JSONObject account;
  private static final List<JSONObject> friends = new ArrayList<JSONObject>();

  private B() {
  }

  /** Is initialized. */
  public static synchronized boolean a() {
    return initialized;
  }

  /** Initialize. */
  public static synchronized void a(final Context context) {
    initialized = true;
  }

  /**
   * The account a login completes for; a null id logs nobody in. A null picture url means the
   * account has no picture of its own.
   */
  public static synchronized void setAccount(final String id, final String firstName,
    final String lastName, final String pictureUrl) {
    if (id == null) {
      account = null;
      return;
    }
    try {
      account = new JSONObject().put("id", id).put("first_name", firstName)
        .put("last_name", lastName).put("name", firstName + " " + lastName)
        .put("picture", pictureUrl);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /** Adds a friend of the account; a null picture url means a default (silhouette) picture. */
  public static synchronized void addFriend(final String id, final String name,
    final String pictureUrl) {
    try {
      friends.add(new JSONObject().put("id", id).put("name", name).put("picture", pictureUrl));
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public static synchronized void clearFriends() {
    friends.clear();
  }

  /** The account the run gave, or null. */
  public static synchronized JSONObject account() {
    return account;
  }

  /** The friends the run gave. */
  public static synchronized List<JSONObject> friends() {
    return new ArrayList<JSONObject>(friends);
  }
}
