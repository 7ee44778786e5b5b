package quabedor.callerid.request;

import quabedor.callerid.model.User;
import quabedor.callerid.services.registration.UserRegistrationRequest;

public class RegistrationRequest extends Request2 {
	
	private Callback<Object> callback2;

	public RegistrationRequest(Callback<Object> callback22) {
		super(callback22);
		this.callback2=callback22;
	}

	@Override
	public void execute() {
		// Registers the current user. The result goes to callback2, the same callback given to the
		// parent.
		new UserRegistrationRequest().register(User.getInstance(), callback2);
	}
	
}
