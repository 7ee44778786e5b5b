/*
 * Copies Facebook picture URLs onto contacts already held in the owning FacebookFriendsCallback's
 * name map. Each friend's name is lowercased in the default locale, matching how that map is
 * keyed; names not present are ignored, so this never adds entries. Paging through
 * response.a(W.NEXT) goes on with this same callback.
 */
package quabedor.callerid.social;

import com.facebook.GraphRequest;
import com.facebook.L;
import com.facebook.V;
import com.facebook.W;

import java.util.Locale;

import quabedor.callerid.model.TaggableFriend;
import quabedor.callerid.model.TaggableFriendsWrapper;

import org.json.JSONObject;

class FacebookFriendsPageCallback implements L {
    final FacebookFriendsCallback owner;

    FacebookFriendsPageCallback(FacebookFriendsCallback facebookFriendsCallback) {
        this.owner = facebookFriendsCallback;
    }

    @Override
    public void a(V response) {
        if (response != null) {
            JSONObject json = response.b();
            if (!(json == null)) {
                String jsonString = json.toString();
                for (TaggableFriend taggableFriend : new com.google.gson.Gson().fromJson(jsonString, TaggableFriendsWrapper.class).getData()) {
                    Contact contact = (Contact) this.owner.friendsByName.get(taggableFriend.getName().toLowerCase(Locale.getDefault()));
                    if (contact != null) {
                        // Only the thumbnail changes; the put writes the same object back under
                        // the same key.
                        contact.setThumbnailUrl(taggableFriend.getPicture().getData().getUrl());
                        this.owner.friendsByName.put(contact.getDisplayName().toLowerCase(Locale.getDefault()), contact);
                    }
                }
            }
            // Unlike the other friend callbacks, this next-page step runs even when the response
            // had no JSON.
            GraphRequest nextRequest = response.a(W.NEXT);
            if (nextRequest != null) {
                nextRequest.a(this);
                nextRequest.g();
            }
        }
    }
}
