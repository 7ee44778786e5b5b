/*
 * Receives name-search results, or an error that may be null when no response object arrived.
 */
package quabedor.callerid.services.f;

import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.services.ServiceError;

public interface NameSearchListener {
    void onNameSearchResult(NameSearchResponseList nameSearchResponseList);

    void onSearchError(ServiceError serviceError);
}
