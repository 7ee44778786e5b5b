package quabedor.callerid.request;

import java.util.Collection;
import java.util.Iterator;

import quabedor.callerid.log.Logger;
import quabedor.callerid.request.cache.CacheableRequest;

class PendingRequestProcessor implements Runnable {

	final PendingRequestController controller;

	PendingRequestProcessor(PendingRequestController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// This walks the live map values. ConcurrentHashMap allows removal during the loop, and
		// requests added meanwhile may or may not be reached.
		Collection<Object> values = controller.pending.values();
		Object pendingRequest;
		Iterator<Object> iterator = values.iterator();
		while (iterator.hasNext()) {
			pendingRequest = iterator.next();
			if (pendingRequest instanceof CacheableRequest) {
				CacheableRequest req = (CacheableRequest) pendingRequest;
				String key = controller.buildKey(req);
				Logger.debug("PendingRequestController process, key is: " + key);
				// Each entry is removed before it is handled, so it runs at most once per pass.
				controller.pending.remove(key);
				// Cacheable requests are completed with a null result rather than executed.
				req.handleResult(null);
			} else if (pendingRequest instanceof Request2) {
				Request2 request = (Request2) pendingRequest;
				String key = request.getKey();
				Logger.debug("PendingRequestController process, key is: " + key);
				controller.pending.remove(key);
				request.execute();
			}
		}
	}

}
