/*
 * On a successful post, stores 4 as "last_fb_post_type" and restarts the default-post alarm; a
 * failed post records nothing, so this type may be sent again.
 */
package quabedor.callerid.social;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.request.Callback;

class UnknownCallPostCallback implements Callback<Object> {

    final SocialPostMechanism mechanism;

    UnknownCallPostCallback(SocialPostMechanism mechanism) {
        this.mechanism = mechanism;
    }

    @Override
    public void onSuccess(Object object) {
        PrefsHelper.putInt("last_fb_post_type", 4);
        mechanism.startDefaultPostAlarm();
    }

    @Override
    public void onFailure(Object object) {
    }
}
