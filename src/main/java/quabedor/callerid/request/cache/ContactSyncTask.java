package quabedor.callerid.request.cache;

import com.android.volley.NetworkResponse;

import java.util.ArrayList;

import quabedor.callerid.controller.NetworkThreadsExecutor;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.ControllerLookupRequest;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.e.ContactDetailService;
import quabedor.callerid.util.InputValidator;
import quabedor.callerid.util.AppUtils;

/**
 * Looks up contact details locally and, when online, refreshes them from the server, merging into
 * the cached model.
 */
public class ContactSyncTask extends CacheableRequest {

	public ContactSyncTask(QueuedRequest request, boolean useCache) {
		super(request, useCache);
	}

	@Override
	public void execute() {
		ControllerLookupRequest controllerRequest = new ControllerLookupRequest(request.getKey(), resultCallback, getCallback());
		controllerRequest.setPriority(request.getPriority());
		NetworkThreadsExecutor.getInstance().submit(controllerRequest);
	}

	@Override
	public void handleResult(Object result) {
		// fetch from server when connected
		if (AppUtils.isNetworkConnected()) {
			// The listener keeps the cached result so server data can be merged into it later.
			ContactDetailService service = new ContactDetailService();
			service.setListener(new ContactSyncListener(this, result));
			service.fetchDetail(AppUtils.removePlus(request.getKey()), false);
		} else {
			// forward available result (maybe null)
			deliverResult(result);
			// execute callback using cached or empty model or none result
			dispatchIfImmediate();
		}
	}

	/**
	 * A null contact from the server delivers nothing.
	 */
	private void handleContact(ContactModel contact, Object result) {
		// prepare contact object
		if (contact != null) {
			// Adds the plus so the server number matches the form used for cached keys.
			String phoneNumber = AppUtils.addPlus(contact.getPhoneNumber());
			contact.setPhoneNumber(phoneNumber);
			// store fetched contact and email address
			saveIfNamed(contact);
			// merge with cached data and execute callback
			if (result != null) {
				// A cached result must be a ContactModel. Server fields are merged into it and the
				// cached object is delivered.
				ContactModel merged = (ContactModel) result;
				merged.mergeContact(contact);
				deliverResult(merged);
			} else {
				deliverResult(contact);
			}
		}
	}

	private void handleContactError(ServiceError error, Object result) {
		// deliver the cached result
		deliverResult(result);
		NetworkResponse networkResponse = error.networkResponse;
		// On 404 or with no network response the cached result is delivered but the callback chain
		// is not dispatched.
		if (networkResponse != null && networkResponse.statusCode != 404) {
			dispatchIfImmediate();
		}
	}

	/**
	 * Drops invalid email addresses of the contact and, if its name is available, persists it in local database.
	 * 
	 * @param contact
	 *            Contact fetched from the server.
	 */
	private void saveIfNamed(final ContactModel contact) {
		// Emails are filtered for every contact, but only named contacts are persisted.
		filterEmails(contact);
		if (contact.isNameAvailable()) {
			// persist contact in background
			new Thread(new ContactSaveRunnable(this, contact)).start();
		}
	}

	/**
	 * Keeps only valid addresses and sets null rather than an empty array when none pass. A null
	 * or empty array is left as it is.
	 */
	private void filterEmails(ContactModel contact) {
		String[] emails = contact.getEmailId();
		if (emails != null && emails.length > 0) {
			ArrayList<String> cleared = new ArrayList<String>();
			for (String email : emails) {
				if (InputValidator.isEmailAddress(email)) {
					cleared.add(email);
				}
			}
			if (!cleared.isEmpty()) {
				contact.setEmailId(cleared.toArray(new String[cleared.size()]));
			} else {
				contact.setEmailId(null);
			}
		}
	}

	/**
	 * Static bridges called by ContactSyncListener.
	 */
	static void handleContactFromListener(ContactSyncTask instance, ContactModel contact, Object result) {
		instance.handleContact(contact, result);
	}

	static void handleContactErrorFromListener(ContactSyncTask instance, ServiceError error, Object result) {
		instance.handleContactError(error, result);

	}
}
