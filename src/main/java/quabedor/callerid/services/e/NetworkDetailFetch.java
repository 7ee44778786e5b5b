/*
 * Queues a contact-detail request and returns at once; the response later reaches
 * ContactDetailService, which serves as both success and error listener.
 */
package quabedor.callerid.services.e;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.network.ApiRequestBuilder;

class NetworkDetailFetch extends DetailFetchStrategy {
    final ContactDetailService service;

    NetworkDetailFetch(ContactDetailService contactDetailService) {
        super(contactDetailService);
        this.service = contactDetailService;
    }

    @Override
    public Object fetch(String phoneNumber) {
        // Registers the service with itself through setCallback before the request is built and
        // queued.
        this.service.setCallback(this.service);
        // The phone number is appended to the path as given.
        JsonObjectRequest request = new ApiRequestBuilder("/contactdetails/" + phoneNumber).setMethod(Request.Method.GET)
                .setJsonListener((Listener) this.service).setErrorListener((ErrorListener) this.service)
                .setResponseClass(ContactModel.class).setType("gson").build();
        // The value returned by addRequest is not checked here.
        RequestManager.getInstance().addRequest(request);
        Logger.logWithTag("Holaa timestamp", "startNetwork :" + System.currentTimeMillis());
        // Always null; callers get the result only through the service's listener.
        return null;
    }
}
