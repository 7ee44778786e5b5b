/*
 * Callbacks for the two answers of the email update dialog.
 */
package quabedor.callerid.ui.registration;

interface RegistrationEmailUpdateListener {

	public abstract void onEmailUpdateConfirmed();

	public abstract void onEmailUpdateCancelled();
}
