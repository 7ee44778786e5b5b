/*
 * Singleton ContactMatcher backed by one static FacebookSession, which the instance methods
 * delegate to once it exists. The getInstance variants create the provider once and create or
 * update the session and its listener. getInstanceWithListener also sets the activity that login
 * starts from. Logged-in state comes from the facebook_state preference, while token and
 * permission checks go through the session, so both must agree before login reports an existing
 * token. Without a session most calls do nothing, or report a null token or no profile.
 */
package quabedor.callerid.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Callback;

public class FacebookProvider extends ContactMatcher {

  private static FacebookProvider instance;
  private static FacebookSession session;
  private static TokenCallback loginListener;

  public static FacebookProvider getInstance( final Activity activity ) {
    return FacebookProvider.getInstanceWithListener( activity, null );
  }

  public static FacebookProvider getInstanceFromContext( final Context context ) {
    // With a null context and no existing instance, instance stays null and null is returned.
    if( FacebookProvider.instance == null && context != null ) {
      instance = new FacebookProvider( context );
    }
    if( !com.facebook.B.a() ) {
      // On the main thread the call runs inline. From any other thread it is posted to the main
      // looper, and if the check is still false the caller sleeps one second, once.
      if( Looper.myLooper() == Looper.getMainLooper() ) {
        com.facebook.B.a( context );
      } else {
        Handler handler = new Handler( Looper.getMainLooper() );
        handler.post( new FacebookInitTask( context ) );
      }
    }
    if( !com.facebook.B.a() ) {
      try {
        Thread.sleep( 1000 );
      } catch( InterruptedException exception ) {
        Logger.error( "FacebookProvider getInstance:", exception );
      }
    }
    if( com.facebook.B.a() ) {
      if( session == null ) {
        session = new FacebookSession( null );
      }
      // FacebookSession.setListener ignores a null listener, so any earlier callback stays in
      // place.
      session.setListener( (TokenCallback)null );
    } else {
      // Dropping the session makes later calls take their no-session paths.
      session = null;
    }
    return FacebookProvider.instance;
  }

  public static FacebookProvider getInstanceWithListener(
    final Activity activity,
    final TokenCallback tokenCallback ) {
    if( FacebookProvider.instance == null ) {
      instance = new FacebookProvider( activity.getApplicationContext() );
    }
    if( session != null ) {
      session.setListener( tokenCallback );
    } else {
      session = new FacebookSession( tokenCallback );
    }
    session.setLoginContext( activity );
    return FacebookProvider.instance;
  }

  private FacebookProvider( final Context context ) {
    super( context );
  }

  public boolean isLoggedIn() {
    return KnowCallerPrefs.getString( "facebook_state" ) != null;
  }

  public boolean hasPermissions( final PermissionState state ) {
    return session != null && session.getAccessToken() != null
      ? session.hasPermissions( state, session.getAccessToken().d() )
      : false;
  }

  public void login( final TokenCallback onLogin, final PermissionState permissionState ) {
    // Kept static so that requestLogin can hand the same listener to the session.
    FacebookProvider.loginListener = onLogin;
    if( isLoggedIn() ) {
      // The token is reported at once only when the preference, the session token and the
      // requested permissions all agree; otherwise a fresh login is requested.
      if( session != null && session.isLoggedIn() && session.getTokenString() != null
        && hasPermissions( permissionState ) ) {
          if( FacebookProvider.loginListener != null ) {
            FacebookProvider.loginListener.onToken( session.getTokenString() );
          }
      } else {
        requestLogin( permissionState );
      }
    } else {
      requestLogin( permissionState );
    }
  }

  private void requestLogin( final PermissionState permissionState ) {
    if( session != null ) {
      session.login( FacebookProvider.loginListener, permissionState );
    } else {
      if( FacebookProvider.loginListener != null ) {
        // With no session, the listener is told there is no token instead of being left waiting.
        FacebookProvider.loginListener.onToken( null );
      }
    }
  }

  public boolean logout() {
    // The preference is cleared even without a session; true means the session's logout was also
    // called.
    KnowCallerPrefs.putString( "facebook_state", (String)null );
    boolean result = false;
    if( session != null ) {
      session.logout();
      result = true;
    }
    return result;
  }

  public void fetchProfile( final ProfileCallback onProfileLoaded ) {
    if( session != null && isLoggedIn() ) {
      session.fetchProfile( onProfileLoaded );
    } else {
      onProfileLoaded.onNoProfile();
    }
  }

  public String fetchPhone( final String facebookId ) {
    Contact contact = new Contact();
    contact.setFacebookId( facebookId );
    if( session != null && isLoggedIn() ) {
      session.loadPicture( contact );
    }
    // Null when there is no session or the user is not logged in, since nothing sets the phone in
    // that case.
    return contact.getPhone();
  }

  public void onCreate( final Bundle savedInstanceState ) {
    // Nothing
  }

  public void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
    // A null session here throws NullPointerException, so a session must exist before results are
    // forwarded.
    session.onActivityResult( requestCode, resultCode, data );
  }

  public void publishPost( final ContactDetails details ) {
    if( session != null ) {
      if( session.getAccessToken() != null
        && session.hasPermissions( PermissionState.STATE_WRITE, session.getAccessToken().d() ) ) {
          session.postFeed( details, null );
      }
    }
  }

  @Override
  public void publishPostWithCallback(
    final ContactDetails details,
    final Callback<?> callbackFuture ) {
    if( session != null ) {
      // Photo posts only need a token. When the post is skipped, callbackFuture is never called.
      if( session.getAccessToken() != null ) {
        session.postPhoto( details, callbackFuture );
      }
    }
  }

  public HashMap<String, Contact> getFriendsMap() {
    HashMap<String, Contact> facebookFriendsList = new HashMap<String, Contact>();
    if( session != null ) {
      // Returns the map handed to the session; it stays empty when there is no session.
      session.loadThumbnailFriends( facebookFriendsList );
    }
    return facebookFriendsList;
  }

  @Override
  public void loadFriends( final Map<String, Contact> friendsList ) {
    if( session != null ) {
      session.loadTaggableFriends( friendsList );
    }
  }
}
