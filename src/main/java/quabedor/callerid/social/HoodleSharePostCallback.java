/*
 * On a successful post, stores 5 as "last_fb_post_type" and restarts the default-post alarm; a
 * failed post records nothing, so this type may be sent again.
 */
package quabedor.callerid.social;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.request.Callback;

class HoodleSharePostCallback implements Callback<Object> {

    final SocialPostMechanism mechanism;

    HoodleSharePostCallback(SocialPostMechanism mechanism) {
        this.mechanism = mechanism;
    }

    @Override
    public void onSuccess(Object object) {
        PrefsHelper.putInt("last_fb_post_type", 5);
        mechanism.startDefaultPostAlarm();
    }

    @Override
    public void onFailure(Object object) {
    }
}
