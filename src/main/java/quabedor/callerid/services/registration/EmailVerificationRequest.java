/*
 * Asks the server to start email verification for a user by POSTing to /users/{number}/email, then
 * routes the outcome to the caller's Callback. Success goes straight to the listener on whatever
 * thread ServiceResponseHandler calls onSuccess. Failures are wrapped in a ServiceErrorDispatcher
 * and posted to the main looper.
 */
package quabedor.callerid.services.registration;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.util.AppUtils;

public class EmailVerificationRequest extends ServiceResponseHandler {

    private String TAG = EmailVerificationRequest.class.getSimpleName();
    private final StringBuffer basePath = new StringBuffer("/users/");
    /**
     * Package-private so ServiceErrorDispatcher can read it when it runs; each requestVerification
     * call replaces it.
     */
    Callback<Object> listener;

    public void requestVerification(User user, Callback<Object> verifListener) {
        this.listener = verifListener;
        setCallback(this);
        // An empty number posts the inherited timeoutRunnable to the main thread; the request
        // below is still built and queued.
        if (user.getPhoneNumber().equalsIgnoreCase("")) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(timeoutRunnable);

        }

        // Clearing first keeps repeated calls on this instance from stacking segments onto the
        // previous path.
        basePath.setLength(0);
        basePath.append("/users/");
        basePath.append(AppUtils.removePlus(user.getPhoneNumber()));
        basePath.append("/email");

        JsonObjectRequest request = (new ApiRequestBuilder(basePath.toString()))
                .setMethod(Request.Method.POST)
                .setJsonListener(this)
                .setErrorListener(this)
                .setType("json")
                .build();

        RequestManager.getInstance().addRequest(request);

    }


    private void notifyError(ServiceError error) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ServiceErrorDispatcher(this, error));
    }


    @Override
    public void onFailure(ServiceError error) {
        notifyError(error);
    }

    @Override
    public void onSuccess(Object responseObject) {

        listener.onSuccess(responseObject);

    }
}
