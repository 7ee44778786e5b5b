/*
 * Runs a path search between the app's user and another number and reports to a per-call Callback.
 * searchPath stores the callback and queues a request to the name-search base URL, with this
 * object as both listeners. It returns null. Success is passed straight to the callback, while
 * errors are posted to the main thread through ErrorDeliveryTask.
 */
package quabedor.callerid.services.f;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.PathSearchResponseList;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.util.AppUtils;

public class PathSearchService extends ServiceResponseHandler {
    /**
     * Package-visible so ErrorDeliveryTask can reach it. Each searchPath call replaces it, so with
     * two searches in flight both results go to the newer callback.
     */
    Callback<Object> listener;
    private String logTag;
    private final String pathSearchPath;
    private final String userPath;

    public PathSearchService() {
        this.userPath = "/user/";
        this.pathSearchPath = "/search/path/";
        this.logTag = PathSearchService.class.getSimpleName();
    }

    public Object searchPath(String pathString, Callback callback) {
        this.listener = callback;
        setCallback(this);
        // pathString gets no URI encoding here, unlike the search text in the name searches.
        String phoneNumberWithoutPlus = AppUtils.removePlus(User.getInstance().getPhoneNumber());
        // The plus is removed from both the user's number and pathString before they go into the
        // path.
        JsonObjectRequest request = new ApiRequestBuilder(App.getInstance().getNameSearchUrl(), "/user/" + phoneNumberWithoutPlus + "/search/path/" + AppUtils.removePlus(pathString)).setMethod(Request.Method.GET).setJsonListener((Listener) this).setErrorListener((ErrorListener) this).setResponseClass(PathSearchResponseList.class).setType("gson").build();
        RequestManager.getInstance().addRequest(request);
        Logger.logWithTag(this.logTag, "Holaa timestamp :: startOnNetwork :" + System.currentTimeMillis());
        return null;
    }

    // Errors are handed to the callback on the main thread.
    private void deliverError(ServiceError error) {
        // A new Handler on the main looper is created for each error.
        new Handler(Looper.getMainLooper()).post(new ErrorDeliveryTask(this, error));
    }

    @Override
    public void onFailure(ServiceError error) {
        deliverError(error);
    }

    @Override
    public void onSuccess(Object result) {
        Logger.logWithTag(this.logTag, "Holaa timestamp :: receivedOnNetwork :" + System.currentTimeMillis());
        // Unlike errors, success is delivered on whatever thread calls onSuccess, without posting.
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }
    }
}
