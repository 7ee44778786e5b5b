/*
 * VolleyError subtype that the service layer passes to onFailure; it can be built from a message,
 * a wrapped cause or nothing.
 */
package quabedor.callerid.services;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ServiceError extends VolleyError {

    public final NetworkResponse networkResponse = null;

    public ServiceError() {
    }

    public ServiceError(String msg) {
        super(msg);
    }

    public ServiceError(Throwable cause) {
        super(cause);
    }

}
