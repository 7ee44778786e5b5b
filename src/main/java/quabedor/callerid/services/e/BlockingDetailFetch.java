/*
 * Fetches a contact's details over the network and blocks the calling thread until a response, an
 * error or a timeout. A RequestFuture acts as both success and error listener, so the result comes
 * back as the return value rather than through ContactDetailService's listener.
 */
package quabedor.callerid.services.e;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.network.ApiRequestBuilder;

class BlockingDetailFetch extends DetailFetchStrategy {
    /**
     * Same instance as the superclass field; used here only for its log tag.
     */
    final ContactDetailService service;

    BlockingDetailFetch(ContactDetailService contactDetailService) {
        super(contactDetailService);
        this.service = contactDetailService;
    }

    @Override
    public Object fetch(String phoneNumber) {
        RequestFuture<Object> future = RequestFuture.newFuture();
        Object contactDetail = null;
        JsonObjectRequest request = new ApiRequestBuilder("/contactdetails/" + phoneNumber).setMethod(Request.Method.GET)
                .setJsonListener((Listener) future).setErrorListener((ErrorListener) future)
                .setResponseClass(ContactModel.class).setType("gson").build();
        Logger.logWithTag("Holaa timestamp", "startNetwork :" + System.currentTimeMillis());
        // When the request is not queued, the method returns null without waiting.
        if (RequestManager.getInstance().addRequest(request)) {
            try {
                // Waits at most 180000 ms, that is 180 seconds; a timeout, an interrupt or a
                // failed request all lead to a null return.
                contactDetail = future.get(180000, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | InterruptedException | ExecutionException e) {
                Logger.logWithTag(this.service.logTag, "No Contact detail found for:" + phoneNumber);
            }
        }
        return contactDetail;
    }
}
