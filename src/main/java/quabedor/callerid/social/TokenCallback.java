/*
 * Receives the access token string, or null when there is no session or the login fragment is
 * detached.
 */
package quabedor.callerid.social;

public interface TokenCallback {
  void onToken( final String token );
}
