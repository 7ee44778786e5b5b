/*
 * Puts the login manager, the callback manager and the current access token behind the calls
 * FacebookProvider makes: login at a permission level, permission checks, logout, profile and
 * picture lookups, friend lists, and feed or photo posts. A FacebookLoginCallback shares state
 * with this class through its callback, pendingRetry, retrying and pendingPermissions fields,
 * which login and the constructor set before a request starts. Login screens open from
 * loginContext, which must be an Activity or a support Fragment set before login. Each Graph call
 * reads the token fresh through getAccessToken and sends its result to a callback object built for
 * that request.
 */
package quabedor.callerid.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.L;
import com.facebook.X;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.FacebookPermissions;

class FacebookSession {
  private static final String TAG = FacebookSession.class.getSimpleName();

  private final com.facebook.login.r loginManager;
  /**
   * onActivityResult passes results to this object, and the constructor registers callbacks with
   * the login manager against it.
   */
  private final com.facebook.n callbackManager = com.facebook.o.a();
  private final FacebookLoginCallback callbacks;

  /**
   * Must be an Activity or a support Fragment. Any other value, including null, makes
   * loginWithPermissions do nothing.
   */
  private Object loginContext;
  /**
   * These keys must match the JSON names that ProfileFetchCallback reads from the profile
   * response.
   */
  private final String idKey = "id";
  private final String firstNameKey = "first_name";
  private final String lastNameKey = "last_name";

  public FacebookSession( final TokenCallback onLogin ) {
    loginManager = com.facebook.login.r.a();
    callbacks = new FacebookLoginCallback( this );
    loginManager.a( callbackManager, callbacks );
    // A null onLogin leaves callbacks.callback as it was, which FacebookProvider relies on when it
    // passes null.
    if( onLogin != null ) {
      callbacks.callback = onLogin;
    }
    if( getTokenString() == null ) {
      // Remember for later, if we need publish permissions
      callbacks.pendingRetry = true;
      callbacks.pendingPermissions = FacebookPermissions.PUBLISH_PERMISSIONS;
    }
  }

  void setListener( final TokenCallback onLogin ) {
    if( onLogin != null ) {
      callbacks.callback = onLogin;
    }
  }

  void setLoginContext( final Object loginContext ) {
    this.loginContext = loginContext;
  }

  void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
    callbackManager.a( requestCode, resultCode, data );
  }

  /**
   * STATE_BASIC needs nothing; each other state needs every listed permission to be present.
   * Example: if READ_PERMISSIONS holds two names and available holds only one of them, STATE_READ
   * returns false while STATE_BASIC still returns true. available must be non-null for every state
   * except STATE_BASIC.
   */
  boolean hasPermissions( final PermissionState state, final Set<String> available ) {
    boolean result = true;
    switch( state ) {
      case STATE_BASIC:
      break;
      case STATE_READ:
        if( !available.containsAll( new HashSet<String>( FacebookPermissions.READ_PERMISSIONS ) ) ) {
          result = false;
        }
      break;
      case STATE_WRITE:
        if( !available.containsAll(
          new HashSet<String>( FacebookPermissions.PUBLISH_PERMISSIONS ) ) ) {
            result = false;
        }
      break;
      case STATE_READ_WRITE:
        if( !available.containsAll( new HashSet<String>( FacebookPermissions.READ_PERMISSIONS ) )
          || !available.containsAll( FacebookPermissions.PUBLISH_PERMISSIONS ) ) {
            result = false;
        }
      break;
      default:
        result = false;
    }
    return result;
  }

  void login( final TokenCallback callback, final PermissionState permissionState ) {
    // The callback is replaced before any check, so a null argument also clears the stored
    // callback.
    callbacks.callback = callback;
    if( callback == null ) {
      Logger
        .logWithTag(
          TAG,
          "OnLoginListener can't be null in -> 'login(OnLoginListener onLoginListener)' method." );
    } else if( isLoggedIn() && permissionState == PermissionState.STATE_BASIC ) {
      Logger.logWithTag( TAG, "You were already logged in before calling 'login()' method." );
      // Already logged in with basic access: the callback gets the token straight away and no
      // screen opens.
      callback.onToken( getAccessToken().b() );
    } else if( isLoggedIn() && permissionState == PermissionState.STATE_READ ) {
      loginWithPermissions( FacebookPermissions.READ_PERMISSIONS );
    } else if( isLoggedIn() && permissionState == PermissionState.STATE_WRITE ) {
      requestWritePermissions( FacebookPermissions.PUBLISH_PERMISSIONS );
    } else {
      // Reached when not logged in, or when logged in and STATE_READ_WRITE is asked for, which
      // restarts the read-then-publish sequence.
      startLogin( permissionState );
    }
  }

  private void startLogin( final PermissionState permissionState ) {
    if( permissionState == PermissionState.STATE_WRITE
      || permissionState == PermissionState.STATE_READ_WRITE ) {
      // Signal we want to publish as well...
      callbacks.pendingRetry = true;
      callbacks.retrying = false;
      callbacks.pendingPermissions = FacebookPermissions.PUBLISH_PERMISSIONS;
    }
    // Login always starts with read permissions; publish permissions are left to the pending flags
    // set above.
    loginWithPermissions( FacebookPermissions.READ_PERMISSIONS );
  }

  private void loginWithPermissions( final List<String> permissions ) {
    if( loginContext instanceof Activity ) {
      // Any other loginContext, including null, starts nothing, and the callback is never called.
      loginManager.a( (Activity)loginContext, permissions );
    } else if( loginContext instanceof Fragment ) {
      loginManager.a( (Fragment)loginContext, permissions );
    }
  }

  void requestWritePermissions( final List<String> permissions ) {
    if( loginContext != null && loginContext instanceof Activity ) {
      // An Activity context asks for publish permissions directly; a context that is neither an
      // Activity nor a Fragment does nothing.
      loginManager.b( (Activity)loginContext, permissions );
    } else if( loginContext != null && loginContext instanceof Fragment ) {
      // Only ask while the fragment is attached to a running activity
      if( ( (Fragment)loginContext ).getActivity() != null
        && !( (Fragment)loginContext ).getActivity().isFinishing() ) {
          loginManager.b( (Fragment)loginContext, permissions );
      } else if( callbacks != null && callbacks.callback != null ) {
        // Reports a null token so the caller is not left waiting on a request that was never made.
        callbacks.callback.onToken( null );
      }
    }
  }

  void logout() {
    loginManager.b();
  }

  boolean isLoggedIn() {
    AccessToken accessToken = getAccessToken();
    return accessToken != null && !accessToken.j();
  }

  void fetchProfile( final ProfileCallback callback ) {
    final Contact contact = new Contact();
    GraphRequest request =
      GraphRequest
        .a( getAccessToken(), new ProfileFetchCallback( this, contact, callback ) );
    Bundle parameters = new Bundle();
    // Example: the fields value sent is id,first_name,last_name.
    parameters.putString( "fields", idKey + "," + firstNameKey + "," + lastNameKey );
    request.a( parameters );
    request.h();
  }

  AccessToken getAccessToken() {
    return AccessToken.a();
  }

  String getTokenString() {
    return AccessToken.a() != null ? AccessToken.a()
      .b()
      : null;
  }

  void postFeed( final ContactDetails details, final Callback<?> callbackFuture ) {
    String name = details.getName();
    String caption = details.getCaption();
    String description = details.getDescription();
    String message = details.getMessage();
    String link = details.getLink();
    String picture = details.getPicture();
    int size = details.getSize();
    // Only non-null details become parameters, so an unset field is left out of the post rather
    // than sent empty.
    Bundle params = new Bundle();
    if( name != null ) {
      params.putString( "name", name );
    }
    if( caption != null ) {
      params.putString( "caption", caption );
    }
    if( description != null ) {
      params.putString( "description", description );
    }
    if( message != null ) {
      params.putString( "message", message );
    }
    if( link != null ) {
      params.putString( "link", link );
    }
    if( picture != null ) {
      params.putString( "picture", picture );
    }
    // Feed posts go to me/feed with trackEvent true. callbackFuture may be null, as it is when
    // publishPost calls this.
    GraphRequest
      .a(
        new GraphRequest(
          getAccessToken(),
          "me/feed",
          params,
          X.POST,
          createPostCallback( size, callbackFuture, true ) ) );
  }

  /**
   * Feed posts pass true for trackEvent, and photo posts pass false.
   */
  private L createPostCallback(
    final int size,
    final Callback<?> callbackFuture,
    final boolean trackEvent ) {
    return new FacebookPostCallback( this, callbackFuture, trackEvent, size );
  }

  void loadTaggableFriends( final Map<String, Contact> recipients ) {
    StringBuilder fields = new StringBuilder();
    int width = 480;
    int height = 480;
    // Example: fields becomes name,picture.width(480).height(480).
    fields.append( "name,picture" )
      .append( ".width(" ).append( width ).append( ")" )
      .append( ".height(" ).append( height ).append( ")" );
    GraphRequest request =
      new GraphRequest( getAccessToken(), "/me/taggable_friends", null, X.GET );
    Bundle parameters = new Bundle();
    parameters.putString( "fields", fields.toString() );
    request.a( parameters );
    parameters.putString( "limit", "500" );
    // Results go to FacebookFriendsCallback, which is given the recipients map.
    request.a( new FacebookFriendsCallback( this, recipients ) );
    GraphRequest.a( new GraphRequest[] { request } );
  }

  void loadPicture( final Contact contact ) {
    int width = 480;
    int height = 480;
    Bundle parameters = new Bundle();
    // Asks for the picture data rather than a redirect, in the same large 480 by 480 form that
    // ProfileFetchCallback requests.
    parameters.putBoolean( "redirect", false );
    parameters.putString( "height", String.valueOf( height ) );
    parameters.putString( "type", "large" );
    parameters.putString( "width", String.valueOf( width ) );
    // The contact's Facebook id must be set first, because it forms the request path.
    String graphPath = "/" + contact.getFacebookId() + "/picture";
    GraphRequest request =
      new GraphRequest(
        getAccessToken(),
        graphPath,
        parameters,
        X.GET,
        new FacebookPictureUrlCallback( this, contact ) );
    request.g();
  }

  void postPhoto( final ContactDetails details, final Callback<?> callbackFuture ) {
    Bitmap image = details.getImage();
    ArrayList<String> tags = details.getTags();
    int size = details.getSize();
    Bundle data = new Bundle();
    if( image != null ) {
      data.putParcelable( "source", image );
    }
    // Tags are sent only for a non-empty list, with brackets around the result of getJoinedTags.
    if( tags != null && tags.size() > 0 ) {
      StringBuilder tagData = new StringBuilder();
      tagData.append( "[" ).append( details.getJoinedTags() ).append( "]" );
      data.putString( "tags", tagData.toString() );
    }
    if( details.getCaption() != null ) {
      data.putString( "caption", details.getCaption() );
    }
    // Photo posts use trackEvent false, with the same size and callback handling as feed posts.
    GraphRequest request =
      new GraphRequest(
        getAccessToken(),
        "/me/photos",
        data,
        X.POST,
        createPostCallback( size, callbackFuture, false ) );
    GraphRequest.a( request );
  }

  /**
   * Same request as loadTaggableFriends, but with 100 pixel pictures and a
   * FacebookFriendsListCallback.
   */
  void loadThumbnailFriends( final Map<String, Contact> recipients ) {
    StringBuilder fields = new StringBuilder();
    int width = 100;
    int height = 100;
    fields.append( "name,picture" )
      .append( ".width(" ).append( width ).append( ")" )
      .append( ".height(" ).append( height ).append( ")" );
    GraphRequest request =
      new GraphRequest( getAccessToken(), "/me/taggable_friends", null, X.GET );
    Bundle parameters = new Bundle();
    parameters.putString( "fields", fields.toString() );
    request.a( parameters );
    parameters.putString( "limit", "500" );
    request.a( new FacebookFriendsListCallback( this, recipients ) );
    GraphRequest.a( new GraphRequest[] { request } );
  }
}
