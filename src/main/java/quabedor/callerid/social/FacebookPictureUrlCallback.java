/*
 * Stores the data.url value of a picture response in the given contact's phone field. Nothing is
 * notified afterwards; a null response, missing JSON or a JSON error leaves the contact unchanged.
 */
package quabedor.callerid.social;

import com.facebook.L;
import com.facebook.V;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookPictureUrlCallback implements L {
    final FacebookSession owner;
    final Contact friend;

    FacebookPictureUrlCallback(FacebookSession facebookSession, Contact contact) {
        this.owner = facebookSession;
        this.friend = contact;
    }

    @Override
    public void a(V response) {
        if (response != null) {
            try {
                JSONObject json = response.b();
                if (json != null) {
                    this.friend.setPhone(json.getJSONObject("data").getString("url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
