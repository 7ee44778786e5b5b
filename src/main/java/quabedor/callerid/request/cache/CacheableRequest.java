/*
 * Base for requests that may be served from cache. It holds the queued request, a chain callback
 * and a cache flag, and routes results back to the request's own Callback. Its resultCallback
 * reports every success to that Callback first, then calls the subclass's handleResult when
 * needsRefresh finds the value missing or stale; failures go straight to handleResult.
 * Immediate-priority requests can be detached from their callback and parked with
 * PendingRequestController.
 */
package quabedor.callerid.request.cache;

import com.android.volley.ServerError;

import java.util.Calendar;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.PendingRequestController;
import quabedor.callerid.request.Priority;
import quabedor.callerid.request.QueuedRequest;

public abstract class CacheableRequest {
    protected ChainedCallback callback;

    /**
     * Only affects needsRefresh: contacts count as stale only when it is true, and avatars with a
     * bitmap and a path are refreshed only when it is true.
     */
    protected boolean cacheEnabled = false;
    public QueuedRequest request;
    /**
     * Bound to this instance when the object is built, so ResultCallback can reach the protected
     * hooks below.
     */
    protected Callback<?> resultCallback = new ResultCallback(this);

    public CacheableRequest(QueuedRequest request, boolean cache) {
        this.request = request;
        cacheEnabled = cache;
    }

    public void setCallback(ChainedCallback callback) {
        this.callback = callback;
    }

    protected ChainedCallback getCallback() {
        return callback;
    }

    protected abstract void execute();

    public abstract void handleResult(Object response);

    protected void dispatchIfImmediate() {
        // Only IMMEDIATE requests are parked; their callback is cleared first, so deliverResult
        // later finds none and sends nothing to the caller for them.
        if (request.getPriority() == Priority.IMMEDIATE) {
            request.setCallback(null);
            PendingRequestController.getInstance().addPendingRequest(this);
        }
    }

    /**
     * A null result and a ServerError both go to onFailure; anything else goes to onSuccess. With no
     * callback set, the result is dropped.
     */
    protected void deliverResult(Object result) {
        Callback originalCallback = request.getCallback();
        boolean hasCallback = (originalCallback != null);
        if (hasCallback) {
            if (result != null) {
                if (result instanceof ServerError) {
                    originalCallback.onFailure(result);
                } else {
                    originalCallback.onSuccess(result);
                }
            } else {
                originalCallback.onFailure(result);
            }
        }
    }

    protected boolean needsRefresh(Object result) {
        if (result != null) {
            if (result instanceof ContactModel) {
                ContactModel contact = (ContactModel) result;
                // E.g. a contact used 25 hours ago with caching on is stale, since 90,000,000 ms
                // exceeds 86,400,000 ms; with caching off a contact is never stale.
                long current = Calendar.getInstance().getTimeInMillis();
                // contacts last used more than a day ago are refreshed
                return cacheEnabled && (current - contact.getUsedTimeStamp() > 86400000L);
            } else if (result instanceof AvatarModel) {
                AvatarModel avatar = (AvatarModel) result;
                // An avatar with no bitmap always needs a refresh; one with a bitmap needs it only
                // if it has a path and caching is on.
                return (avatar.getBitmap() == null) || (avatar.getPath() != null && cacheEnabled);
            }
            // Any other non-null type is never refreshed.
            return false;
        }
        // a missing result always needs a refresh
        return true;
    }

}
