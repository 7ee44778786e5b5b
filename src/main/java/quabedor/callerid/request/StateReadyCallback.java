/*
 * Resumes a RemoveStaleContactsTask after login. The token message is ignored, and the task's
 * logged-in check runs again.
 */
package quabedor.callerid.request;

import quabedor.callerid.social.TokenCallback;

class StateReadyCallback implements TokenCallback {

	final RemoveStaleContactsTask owner;

	StateReadyCallback(RemoveStaleContactsTask owner) {
		this.owner = owner;
	}

	@Override
	public void onToken(String message) {
		owner.loadIfReady(owner.stateListener, owner.accountId);
	}
}
