/*
 * Relays the name search service's result or error to NameSearchTask through its static helpers.
 * It passes along the cached result captured when the search began, which the task merges with or
 * falls back to.
 */
package quabedor.callerid.request.cache;

import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.f.NameSearchListener;

class NameSearchListenerImpl implements NameSearchListener {

	final NameSearchTask owner;
	final Object data;
	
	NameSearchListenerImpl(NameSearchTask owner, Object data) {
		this.owner = owner;
		this.data = data;
	}
	@Override
	public void onNameSearchResult(NameSearchResponseList response) {
		NameSearchTask.mergeResultsFromListener(owner, response, data);
	}
	@Override
	public void onSearchError(ServiceError error) {
		NameSearchTask.handleErrorFromListener(owner, error, data);
	}
}
