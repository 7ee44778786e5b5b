/*
 * Searches for people by name for the app's user and routes results to an optional listener.
 * searchName picks a blocking strategy, which returns the response directly, or a queued one,
 * which returns null and later reaches onSuccess or onFailure.
 */
package quabedor.callerid.services.f;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.ServiceError;

public class NameSearchService extends ServiceResponseHandler {
    private NameSearchListener listener;
    /**
     * logTag and requestId are package-visible because both search strategies read them; requestId
     * becomes the last path segment.
     */
    String logTag;
    long requestId;
    private final String userPath;

    public NameSearchService(long requestId) {
        this.userPath = "/user/";
        this.logTag = "NameSearchService";
        this.requestId = 0;
        this.requestId = requestId;
    }

    public void setListener(NameSearchListener listener) {
        this.listener = listener;
    }

    public Object searchName(String nameString, boolean sync) {
        Logger.logWithTag("Holaa timestamp", "receivedOnNetwork :" + System.currentTimeMillis());
        // The request id set at construction is reused for every search made through this
        // instance.
        return (sync ? new BlockingNameSearch(this) : new NetworkNameSearch(this)).search(nameString);
    }

    @Override
    public void onFailure(ServiceError error) {
        Logger.logWithTag("Holaa timestamp", "receivedOnNetwork :" + System.currentTimeMillis());
        if (this.listener != null) {
            this.listener.onSearchError(error);
        }
    }

    @Override
    public void onSuccess(Object result) {
        Logger.logWithTag("Holaa timestamp", "receivedOnNetwork :" + System.currentTimeMillis());
        NameSearchResponseList response = (NameSearchResponseList) result;
        if (this.listener == null) {
            return;
        }
        if (response == null) {
            // A null response is reported as an error with a null ServiceError.
            this.listener.onSearchError(null);
        } else {
            this.listener.onNameSearchResult(response);
        }
    }
}
