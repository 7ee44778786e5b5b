/*
 * Runs a name search for the app's user and blocks until a response, an error or the timeout. It
 * builds the path from the user's own number, the URI-encoded search text and the service's
 * request id, then queues it. It waits on a RequestFuture, so the result is returned directly and
 * the service's listener is not called.
 */
package quabedor.callerid.services.f;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.model.User;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.util.AppUtils;

import org.json.JSONObject;

class BlockingNameSearch extends NameSearchStrategy {
    final NameSearchService service;

    BlockingNameSearch(NameSearchService nameSearchService) {
        super(nameSearchService);
        this.service = nameSearchService;
    }

    @Override
    public Object search(String nameString) {
        Object nameSearchResponse = null;
        StringBuilder urlBuilder = new StringBuilder("/user/");
        // Uri.encode keeps the search text as one path segment; with request id 7, "ann lee" ends
        // the path as "/search/ann%20lee/7".
        urlBuilder.append(AppUtils.removePlus(User.getInstance().getPhoneNumber())).append("/search/").append(Uri.encode(nameString));
        urlBuilder.append("/").append(this.service.requestId);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // Built with the single-argument ApiRequestBuilder, whereas NetworkNameSearch also passes
        // the name-search base URL.
        JsonObjectRequest request = new ApiRequestBuilder(urlBuilder.toString()).setMethod(Request.Method.GET).setJsonListener((Listener) future).setErrorListener((ErrorListener) future).setResponseClass(NameSearchResponseList.class).setType("gson").build();
        Logger.logWithTag("Holaa timestamp", "startOnNetwork :" + System.currentTimeMillis());
        if (RequestManager.getInstance().addRequest(request)) {
            try {
                // Blocks for at most 180000 ms (180 s); a timeout, an interrupt or a failed
                // request leaves the result null.
                nameSearchResponse = future.get(180000, TimeUnit.MILLISECONDS);
                Logger.logWithTag("Holaa timestamp", "receivedOnNetwork :" + System.currentTimeMillis());
            } catch (TimeoutException | InterruptedException | ExecutionException e) {
                Logger.logWithTag(this.service.logTag, new StringBuilder().append("No Contacts found for: ").append(nameString).toString());
            }
        }
        return nameSearchResponse;
    }
}
