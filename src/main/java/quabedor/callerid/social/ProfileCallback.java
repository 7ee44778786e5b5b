/*
 * Receives a loaded profile contact, or onNoProfile when none can be fetched.
 */
package quabedor.callerid.social;

public interface ProfileCallback {
  void onProfileLoaded( final Contact contact );

  void onNoProfile();
}
