/*
 * Bridges results into its owning CacheableRequest: a success is delivered to the caller and then
 * refreshed if needsRefresh says so, while a failure goes only to handleResult and never reaches
 * the caller's callback.
 */
package quabedor.callerid.request.cache;

import quabedor.callerid.request.Callback;

class ResultCallback implements Callback<Object> {
    final CacheableRequest owner;

    ResultCallback(CacheableRequest request) {
        owner = request;
    }

    @Override
    public void onSuccess(Object result) {
        owner.deliverResult(result);
        // Delivery comes first, so the caller sees the current value even when a refresh follows.
        if (owner.needsRefresh(result)) {
            owner.handleResult(result);
        }
    }

    @Override
    public void onFailure(Object error) {
        owner.handleResult(error);
    }
}
