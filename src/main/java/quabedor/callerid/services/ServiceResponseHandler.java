/*
 * Adapts Volley's success and error listeners to a ServiceCallback set through setCallback. Errors
 * are logged first, then wrapped in ServiceError. If no callback is set, both results are dropped.
 * The timeout runnable calls this handler's own onFailure, not the callback.
 */
package quabedor.callerid.services;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import quabedor.callerid.log.Logger;

public abstract class ServiceResponseHandler implements Response.ErrorListener, Response.Listener, ServiceCallback {

    public static String ACCEPT_ENCODING = "gzip";
    public Runnable timeoutRunnable = new ServiceTimeoutRunnable(this);
    private ServiceCallback callback;

    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error.getMessage(), error);

        if (callback != null) {
            // The original VolleyError becomes the cause of the new ServiceError.
            callback.onFailure(new ServiceError(error));
        }
    }

    @Override
    public void onResponse(Object response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public abstract void onFailure(ServiceError error);
}
