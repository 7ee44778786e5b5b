/*
 * Receives the user's accept or decline answer to the phonebook upload dialog.
 */
package quabedor.callerid.ui.registration;

public interface RegistrationSyncCallback {
	void onAccepted();
	void onDeclined();
}
