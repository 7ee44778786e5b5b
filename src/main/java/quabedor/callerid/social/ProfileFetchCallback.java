/*
 * Handles the profile response from FacebookSession.fetchProfile. A non-null response.a() reports
 * no profile. Otherwise the id and names are copied into the shared contact, and a second request
 * for the large picture is sent with a FacebookPictureCallback built from this object. That is why
 * the session, contact and callback fields stay package-visible.
 */
package quabedor.callerid.social;

import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.M;
import com.facebook.V;
import com.facebook.X;

import org.json.JSONException;
import org.json.JSONObject;

import quabedor.callerid.log.Logger;

class ProfileFetchCallback implements M {
  final FacebookSession session;
  final Contact contact;
  final ProfileCallback callback;

  ProfileFetchCallback(
    final FacebookSession session,
    final Contact contact,
    final ProfileCallback callback ) {
    this.session = session;
    this.contact = contact;
    this.callback = callback;
  }

  public void a( final JSONObject object, final V response ) {
    if( response.a() != null ) {
      callback.onNoProfile();
    } else {
      try {
        // getString throws JSONException when a key is missing, so any fields set before it stay
        // on the contact while onNoProfile is reported.
        contact.setFacebookId( object.getString( "id" ) );
        contact.setFirstName( object.getString( "first_name" ) );
        contact.setLastName( object.getString( "last_name" ) );
        Bundle parameters = new Bundle();
        parameters.putBoolean( "redirect", false );
        parameters.putString( "height", String.valueOf( 480 ) );
        parameters.putString( "type", "large" );
        parameters.putString( "width", String.valueOf( 480 ) );
        String graphPath = "/" + contact.getFacebookId() + "/picture";
        GraphRequest request =
          new GraphRequest(
            session.getAccessToken(),
            graphPath,
            parameters,
            X.GET,
            new FacebookPictureCallback( this ) );
        // Uses the same picture parameters as FacebookSession.loadPicture.
        request.h();
      } catch( JSONException exception ) {
        Logger.error( exception.getMessage(), exception );
        callback.onNoProfile();
      }
    }
  }
}
