/*
 * Builds a name-keyed friend map from Facebook taggable-friends JSON pages, then adds thumbnails
 * to it. Each response is parsed with Gson into TaggableFriendsWrapper. Friends whose picture data
 * reports a silhouette are skipped, and the rest become Contact entries keyed by display name
 * lowercased in the default locale. The request from response.a(W.NEXT), if any, is given this
 * callback and run. Each response also starts a separate /me/taggable_friends request, whose
 * results FacebookFriendsPageCallback applies to the same map through its owner field.
 */
package quabedor.callerid.social;

import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.L;
import com.facebook.V;
import com.facebook.W;
import com.facebook.X;

import java.util.Locale;
import java.util.Map;

import quabedor.callerid.model.TaggableFriend;
import quabedor.callerid.model.TaggableFriendsWrapper;

import org.json.JSONObject;

class FacebookFriendsCallback implements L {
    final FacebookSession owner;
    /**
     * Shared with FacebookFriendsPageCallback, which reads it through this callback; it is a raw
     * Map, so entries are cast to Contact on read.
     */
    final Map friendsByName;

    FacebookFriendsCallback(FacebookSession facebookSession, Map friendsByName) {
        this.owner = facebookSession;
        this.friendsByName = friendsByName;
    }

    @Override
    public void a(V response) {
        if (response != null) {
            JSONObject json = response.b();
            if (json == null) {
                // A response without a JSON body ends processing here, so neither the next-page
                // request nor the thumbnail request is started.
                return;
            }
            String jsonString = json.toString();
            TaggableFriendsWrapper taggableFriendsWrapper = new com.google.gson.Gson().fromJson(jsonString, TaggableFriendsWrapper.class);
            for (TaggableFriend taggableFriend : taggableFriendsWrapper.getData()) {
                if (!taggableFriend.getPicture().getData().isIs_sillhouette()) {
                    Contact contact = new Contact();
                    contact.setDisplayName(taggableFriend.getName());
                    contact.setFacebookId(taggableFriend.getId());
                    // The picture URL goes into the phone field and the FACEBOOK_V2 tag into the
                    // picture-URL field; code reading these contacts has to expect that layout.
                    contact.setPhone(taggableFriend.getPicture().getData().getUrl());
                    contact.setPictureUrl("FACEBOOK_V2");
                    contact.setMatched(false);
                    // Merge rule by lowercase name: an absent name is inserted, a name already
                    // held by a FACEBOOK_V2 entry (same literal, compared by reference) keeps the
                    // old entry and marks it matched, and any other entry is replaced by this new
                    // unmatched contact. Example: two friends both named "Ann Lee" leave one entry
                    // under "ann lee" with matched true.
                    Contact existing = (Contact) this.friendsByName.get(contact.getDisplayName().toLowerCase(Locale.getDefault()));
                    if (existing == null) {
                        this.friendsByName.put(contact.getDisplayName().toLowerCase(Locale.getDefault()), contact);
                    } else if (existing.getPictureUrl() == "FACEBOOK_V2") {
                        existing.setMatched(true);
                        this.friendsByName.put(existing.getDisplayName().toLowerCase(Locale.getDefault()), existing);
                    } else {
                        this.friendsByName.put(contact.getDisplayName().toLowerCase(Locale.getDefault()), contact);
                    }
                }
            }
            GraphRequest nextRequest = response.a(W.NEXT);
            if (nextRequest != null) {
                nextRequest.a(this);
                nextRequest.g();
            }
            // Runs on every response that had JSON, alongside the next-page request, asking for
            // 100x100 pictures and up to 500 per page; it is passed to the static GraphRequest.a
            // as a one-element array.
            GraphRequest graphRequest = new GraphRequest(this.owner.getAccessToken(), "/me/taggable_friends", null, X.GET);
            Bundle bundle = new Bundle();
            bundle.putString("fields", "name,picture.width(100).height(100)");
            bundle.putString("limit", "500");
            graphRequest.a(bundle);
            graphRequest.a(new FacebookFriendsPageCallback(this));
            GraphRequest.a(new GraphRequest[]{graphRequest});
        }
    }
}
