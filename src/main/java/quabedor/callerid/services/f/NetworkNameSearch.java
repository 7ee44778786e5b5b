/*
 * Queues a name search for the app's user and returns at once. The response later reaches
 * NameSearchService, which acts as both success and error listener and forwards it to its
 * NameSearchListener.
 */
package quabedor.callerid.services.f;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.model.User;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.util.AppUtils;

class NetworkNameSearch extends NameSearchStrategy {
    final NameSearchService service;

    NetworkNameSearch(NameSearchService nameSearchService) {
        super(nameSearchService);
        this.service = nameSearchService;
    }

    @Override
    public Object search(String nameString) {
        // Registers the service with itself through setCallback before queuing.
        this.service.setCallback(this.service);
        StringBuilder urlBuilder = new StringBuilder("/user/");
        urlBuilder.append(AppUtils.removePlus(User.getInstance().getPhoneNumber())).append("/search/").append(Uri.encode(nameString));
        // The path matches BlockingNameSearch: the user's number, the encoded search text, then
        // the request id.
        urlBuilder.append("/").append(this.service.requestId);
        // Sent to the name-search base URL from App.
        JsonObjectRequest request = new ApiRequestBuilder(App.getInstance().getNameSearchUrl(), urlBuilder.toString()).setMethod(Request.Method.GET).setJsonListener((Listener) this.service).setErrorListener((ErrorListener) this.service).setResponseClass(NameSearchResponseList.class).setType("gson").build();
        // The value returned by addRequest is not checked here.
        RequestManager.getInstance().addRequest(request);
        Logger.logWithTag("Holaa timestamp", "startOnNetwork :" + System.currentTimeMillis());
        // Always null; the result comes only through the listener.
        return null;
    }
}
