package quabedor.callerid.request;

import quabedor.callerid.social.TokenCallback;

class PermissionCallback implements TokenCallback {
	final PermissionCheckRequest outer;
	final Object lock;
	
	PermissionCallback(PermissionCheckRequest outer, Object lock){
		this.outer=outer;
		this.lock = lock;
	}
	
	
	@Override
	public void onToken(String token) {
		// Wakes the waiting request. The token itself is not used.
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
