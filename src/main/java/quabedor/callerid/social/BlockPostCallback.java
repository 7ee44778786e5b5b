/*
 * On a successful post, stores 1 as "last_fb_post_type" and restarts the default-post alarm; a
 * failed post records nothing, so the block type may be sent again.
 */
package quabedor.callerid.social;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.request.Callback;

class BlockPostCallback implements Callback<Object> {

    final SocialPostMechanism mechanism;

    BlockPostCallback(SocialPostMechanism mechanism) {
        this.mechanism = mechanism;
    }

    @Override
    public void onSuccess(Object object) {
        PrefsHelper.putInt("last_fb_post_type", 1);
        mechanism.startDefaultPostAlarm();
    }

    @Override
    public void onFailure(Object object) {

    }
}
