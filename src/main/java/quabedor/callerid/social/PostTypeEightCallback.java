/*
 * After a successful post, stores 8 as last_fb_post_type and restarts the default-post alarm
 * through its owner; a failure changes neither.
 */
package quabedor.callerid.social;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.request.Callback;

class PostTypeEightCallback implements Callback<Object> {
  final SocialPostMechanism owner;

  PostTypeEightCallback( final SocialPostMechanism owner ) {
    this.owner = owner;
  }

  public void onSuccess( final Object extra ) {
    PrefsHelper.putInt( "last_fb_post_type", 8 );
    owner.startDefaultPostAlarm();
  }

  public void onFailure( final Object extra ) {
    // nothing
  }
}
