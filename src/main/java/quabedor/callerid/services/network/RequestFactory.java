/*
 * Chooses the request class from the builder's type string, compared ignoring case; an unknown
 * type yields null.
 */
package quabedor.callerid.services.network;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Each check is independent, but the three strings differ, so at most one of them matches.
 */
public class RequestFactory {

    static JsonObjectRequest create(ApiRequestBuilder builder) {
        JsonObjectRequest request = null;

        if (builder.type.equalsIgnoreCase("gson")) {
            request = new GsonRequest(builder);
        }
        if (builder.type.equalsIgnoreCase("json")) {
            request = new JsonParamsRequest(builder);
        }
        if (builder.type.equalsIgnoreCase("jsonarray")) {
            request = new JsonArrayRequest(builder);
        }
        return request;
    }
}
