/*
 * Runs after a post of a given type. On success, type 9 is stored under last_default_fb_post_type,
 * any other type clears both post-type keys, and the default-post alarm is restarted either way. A
 * failure changes nothing.
 */
package quabedor.callerid.social;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.request.Callback;

class DefaultPostTypeCallback implements Callback<Object> {
  final SocialPostMechanism owner;
  final byte postType;

  DefaultPostTypeCallback( final SocialPostMechanism owner, final byte postType ) {
    this.owner = owner;
    this.postType = postType;
  }

  public void onSuccess( final Object extra ) {
    if( postType == 9 ) {
      PrefsHelper.putInt( "last_default_fb_post_type", postType );
    } else {
      PrefsHelper.remove( "last_default_fb_post_type" );
      PrefsHelper.remove( "last_fb_post_type" );
    }
    owner.startDefaultPostAlarm();
  }

  public void onFailure( final Object extra ) {
    // nothing
  }
}
