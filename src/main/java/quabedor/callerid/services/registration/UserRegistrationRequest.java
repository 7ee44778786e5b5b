/*
 * Registers a user synchronously: it PUTs the UserJsonBuilder body to /users/{number} through
 * RequestManager, then blocks on a Volley RequestFuture for the parsed RegistrationModel. Success
 * is handed to the callback on the calling thread. Every failure is logged and posted to the main
 * looper through ErrorDispatcher. The ServiceResponseHandler overrides are empty because the
 * future, not this object, is the request's listener.
 */
package quabedor.callerid.services.registration;

import android.os.Handler;
import android.os.Looper;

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
import quabedor.callerid.request.Callback;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.util.AppUtils;

import org.json.JSONObject;

public class UserRegistrationRequest extends ServiceResponseHandler {

    private String TAG = UserRegistrationRequest.class.getSimpleName();
    private final StringBuffer basePath = new StringBuffer("/users");

    /**
     * Blocks the calling thread for up to 180000 ms (three minutes) and always returns null; the
     * outcome arrives only through the callback.
     */
    public Object register(User user, quabedor.callerid.request.Callback<Object> callback) {
        setCallback(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        headers.put("User-Agent", App.getInstance().getUserAgent());


        // An empty number posts the inherited timeoutRunnable to the main thread; the request is
        // still sent afterwards.
        if (user.getPhoneNumber().equalsIgnoreCase("")) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(timeoutRunnable);

        }

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The number passes through AppUtils.removePlus before it becomes the last path segment
        // after /users.
        String path = basePath.toString() + "/" + AppUtils.removePlus(user.getPhoneNumber());
        JsonObjectRequest request = (new ApiRequestBuilder(path))
                .setMethod(Request.Method.PUT)
                .setBody(buildBody(user))
                .setJsonListener(future)
                .setErrorListener(future)
                .setResponseClass(RegistrationModel.class)
                .setType("gson")
                .setHeaders(headers)
                .build();

        RequestManager.getInstance().addRequest(request);

        try {
            // A "gson" request delivers the RegistrationModel, not a JSONObject.
            Object response = future.get(180000, TimeUnit.MILLISECONDS);
            callback.onSuccess(response);

        } catch (TimeoutException te) {

            // Reached when 180 seconds pass with neither a response nor an error from the future.
            Logger.logWithTag(TAG, "Unsuccessful Registeration- timedout" + te.getMessage());
            deliverError(callback, te);


        } catch (InterruptedException ie) {

            Logger.logWithTag(TAG, "Unsuccessful Registeration " + ie.getMessage());
            deliverError(callback, ie);

        } catch (ExecutionException e) {

            // Wraps the Volley error that the future received through its error listener.
            Logger.logWithTag(TAG, "Unsuccessful Registeration" + e.getMessage());
            deliverError(callback, e);


        }
        return null;
    }

    /**
     * Posting to the main looper means onFailure runs on the main thread, after this method has
     * returned.
     */
    private void deliverError(Callback<Object> callback, Exception e) {
        e.printStackTrace();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ErrorDispatcher(this, callback, e));
    }

    private JSONObject buildBody(User user) {
        return UserJsonBuilder.build(user);
    }


    @Override
    public void onFailure(ServiceError error) {

    }

    @Override
    public void onSuccess(Object responseObject) {

    }
}
