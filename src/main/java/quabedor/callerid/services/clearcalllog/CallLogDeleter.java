package quabedor.callerid.services.clearcalllog;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ClearCalllogResponse;
import quabedor.callerid.model.User;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.ApiRequestBuilder;

import org.json.JSONObject;

/**
 * Sends one pending call log delete and reports the result with the row id. Use one instance per
 * row.
 */
public class CallLogDeleter extends ServiceResponseHandler {

    private ClearCallLogCallback callback;
    private int callLogId;
    private String tag = "ClearCallLogService";

    public void setCallback(ClearCallLogCallback callback) {
        this.callback = callback;
    }

    /**
     * When offline or given a null endpoint, no request is sent and neither callback fires.
     */
    public void deleteEntry(String jsonObjectString, String responseEndPoint, int row_id) {
        CallLogDeleteTask task = new CallLogDeleteTask(this);
        task.runDelete(jsonObjectString, responseEndPoint);
        // Set after runDelete returns; the callbacks report this value.
        callLogId = row_id;
    }

    @Override
    public void onFailure(ServiceError error) {
        // error may be null, and the network response may be missing. The status code is logged
        // when it is present, otherwise the message.
        if (error != null && error.networkResponse != null) {
            Logger.logWithTag(this.getClass().getSimpleName(), "Call_Log_delete::Delete Request Response: " + error.networkResponse.statusCode);
        } else {
            Logger.logWithTag(this.getClass().getSimpleName(), "Call_Log_delete::Delete Request Response: " + (error != null ? error.getMessage() : null));
        }
        if (callback != null)
        	callback.onDeleteError(error, callLogId);
    }

    @Override
    public void onSuccess(Object response) {
        Logger.logWithTag(this.getClass().getSimpleName(), "Call_Log_delete::Delete Request Response: Success");
        if (callback != null)
        	callback.onDeleted(callLogId);
    }

    /**
     * With JSON and an endpoint this sends a POST with a body; with only an endpoint it sends a
     * DELETE; with no endpoint it sends nothing. Invalid JSON is caught and sends nothing.
     */
    public void parseAndDelete(String jsonObjectString, String responseEndPoint) {
        try {
            if (jsonObjectString != null && responseEndPoint != null) {
                sendDeleteJsonRequest(new JSONObject(jsonObjectString), responseEndPoint);
            } else if (responseEndPoint != null) {
                sendDeleteRequest(responseEndPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Headers and base URL match CallLogUploader.
     */
    public void sendDeleteJsonRequest(JSONObject deleteJson, String endPoint) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip");
        headers.put("Authorization", User.getInstance().getToken());
        headers.put("User-Agent", App.getInstance().getUserAgent());
        JsonObjectRequest request = new ApiRequestBuilder(App.getInstance().getCallLogUrl(), endPoint)
                .setBody(deleteJson)
                .setMethod(Request.Method.POST)
                .setJsonListener(this)
                .setErrorListener(this)
                .setType("json")
                .setHeaders(headers)
                .build();
        Logger.logWithTag(this.getClass().getSimpleName(),"Call_Log_delete::Delete Request URL:" + App.getInstance().getCallLogUrl()+endPoint.toString());
        Logger.logWithTag(this.getClass().getSimpleName(),"Call_Log_delete::Delete Request JSON:"+deleteJson.toString());
        RequestManager.getInstance().addRequest(request);
    }

    private void sendDeleteRequest(String responseEndPoint) {
        // Unlike the POST, this DELETE adds no authorization headers here.
        JsonObjectRequest request = new ApiRequestBuilder(App.getInstance().getCallLogUrl(), responseEndPoint)
                .setMethod(Request.Method.DELETE)
                .setJsonListener(this)
                .setErrorListener(this)
                .setResponseClass(ClearCalllogResponse.class)
                .setType("gson")
                .build();
        Logger.logWithTag(this.getClass().getSimpleName(), "Call_Log_delete::Delete Request:" + App.getInstance().getCallLogUrl() + responseEndPoint);
        RequestManager.getInstance().addRequest(request);
    }
}
