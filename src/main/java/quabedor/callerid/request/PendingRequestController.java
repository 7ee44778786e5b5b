package quabedor.callerid.request;

import java.util.concurrent.ConcurrentHashMap;

import quabedor.callerid.log.Logger;
import quabedor.callerid.request.cache.CacheableRequest;

/**
 * Holds deferred requests. processPending runs all of them on one new thread.
 */
public class PendingRequestController {
    private static PendingRequestController instance;
    ConcurrentHashMap<String, Object> pending = null;

    private PendingRequestController() {
        Logger.debug("PendingRequestController init done");
        pending = new ConcurrentHashMap<String, Object>();
    }

    public static PendingRequestController getInstance() {
        if (instance == null) {
            instance = new PendingRequestController();
        }
        return instance;
    }


    public void addPendingRequest(CacheableRequest req) {
        String key = buildKey(req);
        // A cacheable request whose key and class match one already waiting is dropped.
        if (!pending.containsKey(key)) {
            Logger.debug("PendingRequestController addPendingRequest, key is : " + key);
            pending.put(key, req);
        }
    }
    
    public void addPendingRequest(Request2 request) {
    	// Keys are the current time in milliseconds, moved forward until unused, so a second
    	// request added in the same millisecond gets the next free key.
    	long time = System.currentTimeMillis();
    	String key = Long.toString(time);
    	request.setKey(key);
        while (pending.putIfAbsent(key, request) != null) {
            key = Long.toString(++time);
            request.setKey(key);
        }
        Logger.debug("PendingRequestController addPendingRequest, key is : " + key);
	}


	final String buildKey(CacheableRequest req) {
        // For example, request key "12" on a subclass named Foo gives "12Foo".
        String key = req.request.getKey() + req.getClass().getSimpleName();
        return key;
    }


    public boolean isEmpty() {
        return pending.size() == 0;
    }

    public void processPending() {
        new Thread(new PendingRequestProcessor(this)).start();
    }
}
