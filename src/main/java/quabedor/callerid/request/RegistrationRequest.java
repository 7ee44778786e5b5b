package quabedor.callerid.request;

import quabedor.callerid.model.User;
import quabedor.callerid.services.registration.UserRegistrationRequest;

public class RegistrationRequest extends Request2 {
	
	private Callback<Object> registrationCallback;

	public RegistrationRequest(Callback<Object> callback) {
		super(callback);
		this.registrationCallback=callback;
	}

	@Override
	public void execute() {
		// Registers the current user. The result goes to registrationCallback, the same callback
		// given to the parent.
		new UserRegistrationRequest().register(User.getInstance(), registrationCallback);
	}
	
}
