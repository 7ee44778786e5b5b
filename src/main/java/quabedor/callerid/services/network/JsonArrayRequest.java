/*
 * Volley request for endpoints that reply with a JSON array. It extends the object request for its
 * body and listener plumbing but parses the reply into a JSONArray. Headers are merged the same
 * way as in the other request classes, and the builder's array listener receives the parsed array.
 */
package quabedor.callerid.services.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * To make a JSONArray network Request.
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class JsonArrayRequest extends JsonObjectRequest {
    private Map<String, String> headers;
    private String transportTag = " Transport ";
    private String jsonArrayTag =" JSONArray ";

    JsonArrayRequest(ApiRequestBuilder builder) {

        // The array listener receives the JSONArray produced by parseNetworkResponse.
        super(builder.method, builder.url, builder.body, (Response.Listener) builder.arrayListener, builder.errorListener);
        this.headers = builder.headers;
        Logger.debug(transportTag + jsonArrayTag + "request : " + builder.body);
        // One retry with multiplier 1, so the timeout is builder.timeoutMs on the first attempt
        // and twice that on the retry.
        setRetryPolicy(new DefaultRetryPolicy(builder.timeoutMs, 1, 1f));

    }

    @Override
    public Map<String, String> getHeaders() {
        // Defaults go in first, then caller headers, so a caller value such as its own
        // Authorization overrides the user token.
        Map<String, String> defaultHeaders = new HashMap<>();
        defaultHeaders.put("User-Agent", App.getInstance().getUserAgent());
        defaultHeaders.put("Content-Type", "application/json");
        defaultHeaders.put("Accept", "application/json");
        defaultHeaders.put("Authorization", User.getInstance().getToken());
        if (headers != null && headers.size() > 0) {
            defaultHeaders.putAll(headers);
        }
        return defaultHeaders;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> result;
        try {
            String json = new String(
                    response.data, "UTF-8");
            Logger.debug(transportTag + jsonArrayTag + " response :"+json);
            // Text that is not an array, including an empty body, throws JSONException and ends as
            // a ParseError.
            result = Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
