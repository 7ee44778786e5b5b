/*
 * Handles the response to a Facebook post. It reads the new post id and reports failure when
 * response.a() returns an object. Otherwise it records the post time, optionally tracks an event,
 * and then reports success.
 */
package quabedor.callerid.social;

import com.facebook.L;
import com.facebook.V;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookPostCallback implements L {
    final FacebookSession owner;
    final Callback listener;
    final boolean trackEvent;
    final int source;

    FacebookPostCallback(FacebookSession facebookSession, Callback callback, boolean trackEvent, int source) {
        this.owner = facebookSession;
        this.listener = callback;
        this.trackEvent = trackEvent;
        this.source = source;
    }

    @Override
    public void a(V response) {
        String postId = null;
        JSONObject json = response.b();
        if (json != null) {
            try {
                postId = json.getString("id");
            } catch (JSONException e) {
                Logger.info("JSON error " + e.getMessage());
            }
        }
        com.facebook.x error = response.a();
        if (error != null) {
            // When that object is present, only onFailure runs, and lastsocialpost is not updated.
            Logger.info(error.d());
            if (this.listener != null) {
                this.listener.onFailure(new FlagHolder(false));
                return;
            }
            return;
        }
        Logger.debug("FB Album Post Id is : " + postId);
        // Epoch milliseconds of this post, written even when no id was parsed.
        KnowCallerPrefs.putLong("lastsocialpost", Long.valueOf(System.currentTimeMillis()));
        if (this.trackEvent) {
            // source is sent as its decimal string; for example, 3 becomes "3".
            AppUtils.trackEvent("fb_post_event", this.source + "", "labels_fb_post");
        }
        // A response with no error object but no usable id (missing or unreadable "id") calls
        // neither onSuccess nor onFailure.
        if (this.listener != null && postId != null) {
            this.listener.onSuccess(new FlagHolder(true));
        }
    }
}
