/*
 * Deletes every contact that the synced-contact store returns for one account id. It reports each
 * deleted key to the callback and then a final null. When a ContactMatcher is set and lacks basic
 * permissions, the work waits for its login and resumes through StateReadyCallback. Without a
 * matcher nothing runs and nothing is reported.
 */
package quabedor.callerid.request;

import java.util.Map;
import java.util.Set;

import quabedor.callerid.database.SyncedContactDao;
import quabedor.callerid.social.Contact;
import quabedor.callerid.social.ContactMatcher;
import quabedor.callerid.social.PermissionState;

public class RemoveStaleContactsTask extends Request2 {

	String accountId;
	ContactMatcher stateListener;

	public RemoveStaleContactsTask(String accountId, ContactMatcher stateListener, Callback<?> callback) {
		super(callback);
		this.accountId = accountId;
		this.stateListener = stateListener;
	}

	@Override
	public void execute() {
		PermissionState state = PermissionState.STATE_BASIC;
		// login if required
		if (stateListener != null && !stateListener.hasPermissions(state)) {
			stateListener.login(new StateReadyCallback(this), state);
		} else {
			loadIfReady(stateListener, accountId);
		}
	}

	final void loadIfReady(ContactMatcher listener, String accountId) {
		// without a listener nothing happens; if not logged in, the failure is reported
		if (listener != null) {
			if (listener.isLoggedIn()) {
				loadContacts(accountId);
			} else if (callback != null) {
				callback.onFailure(null);
			}
		}
	}

	protected void loadContacts(String accountId) {

		SyncedContactDao dao = new SyncedContactDao();
		Map<String, Contact> syncedContacts = dao.getContactsBySocialType(accountId);

		Set<String> keys = syncedContacts.keySet();

		// Each map key is passed to delete and then reported by itself through onSuccess.
		for (String userName : keys) {
			dao.delete(userName);
			if (callback != null) {
				callback.onSuccess(userName);
			}
		}
		// The trailing null success marks the end of the per-contact notifications.
		if (callback != null) {
			callback.onSuccess(null);
		}
	}
}
