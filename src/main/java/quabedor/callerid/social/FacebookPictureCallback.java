/*
 * Finishes a profile fetch by reading the picture JSON into the owning ProfileFetchCallback's
 * contact and reporting that contact. With JSON, the phone field is set before onProfileLoaded.
 * Without JSON, or on a JSON error, onProfileLoaded gets the contact as it was.
 */
package quabedor.callerid.social;

import com.facebook.L;
import com.facebook.V;

import quabedor.callerid.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookPictureCallback implements L {
    final ProfileFetchCallback owner;

    FacebookPictureCallback(ProfileFetchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(V response) {
        try {
            JSONObject json = response.b();
            if (json != null) {
                JSONObject data = json.getJSONObject("data");
                String url = null;
                if (!data.getBoolean("is_silhouette")) {
                    url = data.getString("url");
                }
                // A silhouette picture sets the phone field to null, overwriting any earlier
                // value.
                this.owner.contact.setPhone(url);
                this.owner.callback.onProfileLoaded(this.owner.contact);
                return;
            }
            this.owner.callback.onProfileLoaded(this.owner.contact);
        } catch (JSONException e) {
            Logger.error(e.getMessage(), e);
            this.owner.callback.onProfileLoaded(this.owner.contact);
        }
    }
}
