/*
 * Collects Facebook taggable friends into a map keyed by Facebook id, page by page. Each JSON
 * response is parsed with Gson, and every friend, silhouette or not, becomes a FACEBOOK_V2 Contact
 * with its picture URL in the phone field. When the response has JSON and response.a(W.NEXT)
 * returns a request, that request is given this callback and run with g().
 */
package quabedor.callerid.social;

import com.facebook.GraphRequest;
import com.facebook.L;
import com.facebook.V;
import com.facebook.W;

import java.util.Map;

import quabedor.callerid.model.TaggableFriend;
import quabedor.callerid.model.TaggableFriendsWrapper;

import org.json.JSONObject;

class FacebookFriendsListCallback implements L {
    final FacebookSession owner;
    final Map friendsById;

    FacebookFriendsListCallback(FacebookSession facebookSession, Map friendsById) {
        this.owner = facebookSession;
        this.friendsById = friendsById;
    }

    @Override
    public void a(V response) {
        if (response != null) {
            JSONObject json = response.b();
            // With no JSON, no further page request is made.
            if (!(json == null)) {
                String jsonString = json.toString();
                for (TaggableFriend taggableFriend : new com.google.gson.Gson().fromJson(jsonString, TaggableFriendsWrapper.class).getData()) {
                    Contact contact = new Contact();
                    contact.setDisplayName(taggableFriend.getName());
                    contact.setFacebookId(taggableFriend.getId());
                    contact.setPhone(taggableFriend.getPicture().getData().getUrl());
                    contact.setPictureUrl("FACEBOOK_V2");
                    // Keyed by id rather than by name, so two friends with the same name stay
                    // separate; a later entry with the same id replaces the earlier one.
                    this.friendsById.put(contact.getFacebookId(), contact);
                }
                GraphRequest nextRequest = response.a(W.NEXT);
                if (nextRequest != null) {
                    nextRequest.a(this);
                    nextRequest.g();
                }
            }
        }
    }
}
