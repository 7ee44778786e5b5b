package quabedor.callerid.services.calllog;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.util.AppUtils;

import org.json.JSONObject;

public class CallLogUploader extends ServiceResponseHandler {

    /**
     * Web Service Path for call log
     */
    private final StringBuffer basePath = new StringBuffer("/calllog");
    
    /**
     * Declares tag variable for logging
     */
    private static final String tag = CallLogUploader.class.getSimpleName();

    /**
     * Blocks the calling thread for up to 180000 ms. Volley delivers results on the main thread,
     * so calling this from there only returns after the timeout. Returns true only if the future
     * completed without an exception.
     */
    public boolean uploadCallLog(JSONObject postObj) {
        boolean uploaded = false;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip");
        headers.put("Authorization", User.getInstance().getToken());
        headers.put("User-Agent", App.getInstance().getUserAgent());
        String path = basePath.toString() + "/" + AppUtils.removePlus(User.getInstance().getPhoneNumber());

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new ApiRequestBuilder(App.getInstance().getCallLogUrl(), path)
                .setBody(postObj)
                .setMethod(Request.Method.PUT)
                .setJsonListener(future)
                .setErrorListener(future)
                .setType("json")
                .setHeaders(headers)
                .build();

        RequestManager.getInstance().addRequest(request);
        try {
            // The returned JSON is discarded; completing without an exception is the only success
            // signal.
            future.get(180000, TimeUnit.MILLISECONDS);
            uploaded = true;
        } catch (TimeoutException e) {
            Logger.logWithTag(tag,"Call log upload failed");
            e.printStackTrace();
        } catch (InterruptedException e) {
            Logger.logWithTag(tag,"Call log upload failed");
            e.printStackTrace();
        } catch (ExecutionException e) {
            Logger.logWithTag(tag,"Call log upload failed");
            e.printStackTrace();
        }
        return uploaded;
    }

    /**
     * The result arrives through the future, so these handlers are left empty.
     */
    @Override
    public void onSuccess(Object response) {
    }

    @Override
    public void onFailure(ServiceError error) {
    }
}
