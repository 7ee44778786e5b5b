package quabedor.callerid.request;

import quabedor.callerid.social.TokenCallback;

class ContactsLoadCallback implements TokenCallback {
	final ContactsLoadRequest outer;
	final Object lock;
	
	ContactsLoadCallback(ContactsLoadRequest outer, Object lock){
		this.outer=outer;
		this.lock = lock;
	}
	
	
	@Override
	public void onToken(String token) {
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
