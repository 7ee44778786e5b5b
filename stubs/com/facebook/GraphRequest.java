package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's GraphRequest. Nothing goes to the network: the requests the app
 * makes are answered from what the run gave to B. "me" gives the account's id and names,
 * "me/taggable_friends" its friends, "{id}/picture" the picture of the account or of a friend,
 * and posts to "me/feed" or "me/photos" are accepted with a new id. Any request needs a current
 * token of the account.
 */
public class GraphRequest {
  private static int lastPostId;

  private final AccessToken accessToken;
  private final String graphPath;
  private final X httpMethod;
  private Bundle parameters;
  private L callback;

  public GraphRequest(final AccessToken accessToken, final String graphPath,
    final Bundle parameters, final X httpMethod) {
    this(accessToken, graphPath, parameters, httpMethod, null);
  }

  public GraphRequest(final AccessToken accessToken, final String graphPath,
    final Bundle parameters, final X httpMethod, final L callback) {
    this.accessToken = accessToken;
    this.graphPath = graphPath;
    this.parameters = parameters != null ? parameters : new Bundle();
    this.httpMethod = httpMethod != null ? httpMethod : X.GET;
    this.callback = callback;
  }

  /** New "me" request. */
  public static GraphRequest a(final AccessToken accessToken, final M callback) {
    return new GraphRequest(accessToken, "me", null, X.GET, new L() {
      @Override
      public void a(final V response) {
        if (callback != null) {
          callback.a(response.b(), response);
        }
      }
    });
  }

  /** Executes the requests one after the other and waits for them. */
  public static List<V> a(final GraphRequest... requests) {
    List<V> responses = new ArrayList<V>();
    for (GraphRequest request : requests) {
      responses.add(request.g());
    }
    return responses;
  }

  /** Set parameters. */
  public void a(final Bundle parameters) {
    this.parameters = parameters;
  }

  /** Set callback. */
  public void a(final L callback) {
    this.callback = callback;
  }

  /** Executes and waits; the callback runs on this thread. */
  public V g() {
    V response = answer();
    if (callback != null) {
      callback.a(response);
    }
    return response;
  }

  /** Executes in the background; the callback runs on the main thread. */
  public void h() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        g();
      }
    });
  }

  private V answer() {
    JSONObject account = B.account();
    if (accessToken == null || account == null
      || !account.optString("id").equals(accessToken.getUserId())) {
      return error("An active access token must be used to query information about the user.");
    }
    String path = graphPath == null ? "" : graphPath;
    while (path.startsWith("/")) {
      path = path.substring(1);
    }
    try {
      if (httpMethod == X.POST) {
        if (path.equals("me/feed") || path.equals("me/photos")) {
          return new V(new JSONObject().put("id", account.getString("id") + "_" + nextPostId()),
            null);
        }
      } else if (path.equals("me")) {
        return new V(new JSONObject().put("id", account.getString("id"))
          .put("first_name", account.getString("first_name"))
          .put("last_name", account.getString("last_name")), null);
      } else if (path.equals("me/taggable_friends")) {
        JSONArray data = new JSONArray();
        for (JSONObject friend : B.friends()) {
          data.put(new JSONObject().put("id", friend.getString("id"))
            .put("name", friend.getString("name"))
            .put("picture", new JSONObject().put("data", picture(friend))));
        }
        return new V(new JSONObject().put("data", data), null);
      } else if (path.endsWith("/picture")) {
        String id = path.substring(0, path.length() - "/picture".length());
        if (id.equals(account.getString("id"))) {
          return new V(new JSONObject().put("data", picture(account)), null);
        }
        for (JSONObject friend : B.friends()) {
          if (id.equals(friend.getString("id"))) {
            return new V(new JSONObject().put("data", picture(friend)), null);
          }
        }
      }
    } catch (JSONException e) {
      return error(e.getMessage());
    }
    return error("Unsupported " + httpMethod + " request: " + graphPath);
  }

  private static JSONObject picture(final JSONObject owner) throws JSONException {
    JSONObject picture = new JSONObject();
    if (owner.isNull("picture")) {
      picture.put("is_silhouette", true);
    } else {
      picture.put("is_silhouette", false).put("url", owner.getString("picture"));
    }
    return picture;
  }

  private static synchronized int nextPostId() {
    return ++lastPostId;
  }

  private static V error(final String message) {
    return new V(null, new x(message));
  }
}
