/*
 * Runs a name search for the request key and merges server pages into the cached result. When
 * connected, handleResult starts a NameSearchService from the cached offset with a listener that
 * carries the cached list. Replies come back through mergeResults and errors through handleError.
 * The cached list gets offset -1 when offline or when the server answers 404.
 */
package quabedor.callerid.request.cache;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import quabedor.callerid.model.NameSearchContactModel;
import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.request.ControllerDataRequest;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.f.NameSearchService;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.controller.NetworkThreadsExecutor;

public class NameSearchTask extends CacheableRequest {

	public NameSearchTask(QueuedRequest request, boolean useCache) {
		super(request, useCache);
	}

	@Override
	public void execute() {
		ControllerDataRequest controllerRequest = new ControllerDataRequest(request.getKey(), resultCallback, getCallback());
		controllerRequest.setPriority(request.getPriority());
		NetworkThreadsExecutor.getInstance().submit(controllerRequest);
	}

	@Override
	public void handleResult(Object result) {
		// search on the server when connected
		if (AppUtils.isNetworkConnected()) {
			// With no cached list the search starts at offset 0; otherwise it resumes at the
			// cached list's offset.
			long offset = 0;
			if (result != null) {
				offset = ((NameSearchResponseList) result).getOffset();
			}
			NameSearchService service = new NameSearchService(offset);
			service.setListener(new NameSearchListenerImpl(this, result));
			service.searchName(AppUtils.removePlus(request.getKey()), false);
		} else {
			// Offline, a cached list is marked with offset -1 and delivered, and a null result is
			// delivered as null.
			if (result != null) {
				((NameSearchResponseList) result).setOffset(-1);
			}
			// forward result
			deliverResult(result);
		}
	}

	private void mergeResults(NameSearchResponseList response, Object result) {
		if (response != null) {
			// merge with cached data and execute callback
			NameSearchResponseList merged;
			// The cached list is updated in place. Without one, an empty list is created and init
			// is called before its map is used.
			if (result != null) {
				merged = (NameSearchResponseList) result;
			} else {
				merged = new NameSearchResponseList();
				merged.init();
			}
			HashMap<String, NameSearchContactModel> contactsByNumber = merged.getContactResultsHashMap();
			ArrayList<NameSearchContactModel> serverContacts = response.getContactDetail();
			for (NameSearchContactModel contact : serverContacts) {
				// normalize the number and merge with the cached contact
				String phoneNumber = AppUtils.addPlus(contact.getPhoneNumber());
				contact.setPhoneNumber(phoneNumber);
				NameSearchContactModel cachedContact = contactsByNumber.get(phoneNumber);
				if (cachedContact != null) {
					cachedContact.mergeContact(contact);
					contactsByNumber.put(phoneNumber, cachedContact);
				} else {
					contactsByNumber.put(phoneNumber, contact);
				}
			}
			// set offset as last offset
			merged.setOffset(response.getOffset());
			// The offset and contact list are replaced by the server's, while the map keeps both
			// cached and new entries.
			merged.setContactDetail(response.getContactDetail());
			deliverResult(merged);
		}
	}

	private void handleError(VolleyError error, Object result) {
		if (error.getCause() instanceof ServerError) {
			ServerError serverError = (ServerError) error.getCause();
			NetworkResponse networkResponse = serverError.networkResponse;
			// For a ServerError cause with status 406 or 429, the ServerError itself is delivered
			// instead of any list.
			if (networkResponse != null && (networkResponse.statusCode == 406 || networkResponse.statusCode == 429)) {
				deliverResult(serverError);
				return;
			}
			if (networkResponse != null && networkResponse.statusCode == 404 && result != null) {
				((NameSearchResponseList) result).setOffset(-1);
			}
		}
		// All other errors deliver the cached result, which may be null.
		deliverResult(result);
	}

	@Override
	protected boolean needsRefresh(Object result) {
		return cacheEnabled;
	}

	static void mergeResultsFromListener(NameSearchTask instance, NameSearchResponseList response, Object result) {
		instance.mergeResults(response, result);
	}

	static void handleErrorFromListener(NameSearchTask instance, ServiceError error, Object result) {
		instance.handleError(error, result);
	}

}
