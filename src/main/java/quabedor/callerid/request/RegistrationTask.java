/*
 * Starts an email verification request for the current singleton user and passes the callback
 * given at construction to it as the listener.
 */
package quabedor.callerid.request;

import quabedor.callerid.model.User;
import quabedor.callerid.services.registration.EmailVerificationRequest;

public class RegistrationTask extends Request2 {

	private Callback<Object> listener;

	public RegistrationTask(Callback<Object> callback) {
		super(callback);
		listener = callback;
	}

	@Override
	public void execute() {
		new EmailVerificationRequest().requestVerification(User.getInstance(), listener);
	}
}
