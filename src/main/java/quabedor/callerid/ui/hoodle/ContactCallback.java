package quabedor.callerid.ui.hoodle;

/**
 * Receives the phone number chosen by the user
 *
 */
public interface ContactCallback {

	/**
	 * From the phone number dialog, the number arrives already validated and normalized.
	 */
	void onContactPicked(String number);
}
