/*
 * Volley request that posts either a JSON object or, when params are supplied, a form-encoded
 * body, and parses the reply into a JSONObject for the builder's JSON listener. The builder's
 * headers and params are captured at construction. getHeaders adds the app user agent and the user
 * token on each send. An empty reply body is treated as success with a null object rather than as
 * an error.
 */
package quabedor.callerid.services.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To make a json network Request.
 * */

public class JsonParamsRequest extends JsonObjectRequest {
    private Map<String, String> headers;
    private String transportTag = " Transport";
    private String jsonTag =" JSON ";
    private Map<String, String> params;

    JsonParamsRequest(ApiRequestBuilder builder) {
        super(builder.method, builder.url, builder.body, builder.jsonListener, builder.errorListener);
        this.headers = builder.headers;
        this.params = builder.params;
        Logger.debug(transportTag + jsonTag + "request : " + builder.body);
        // With retry count 1 and multiplier 1f, a 180000 ms timeout allows a second try of 360000
        // ms.
        setRetryPolicy(new DefaultRetryPolicy(builder.timeoutMs, 1, 1f));
    }


    @Override
    public Map<String, String> getHeaders() {
        // Caller headers are applied after the defaults and take precedence on equal keys.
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
    protected Map<String, String> getParams() {
         // May return null when the builder set no params.
         return this.params;
    }

    @Override
    public byte[] getBody() {
        // An empty or null map falls back to the JSON body from the super class.
        return (params != null && params.size() > 0)
                ? encodeParams(params, getParamsEncoding())
                : super.getBody();
    }

    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                // A trailing '&' is left after the last pair: {id=7} becomes "id=7&".
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String json = new String(
                    response.data, "UTF-8");

            // An empty body would make new JSONObject throw, so it is delivered as a successful
            // null and the status code is logged in place of the text.
            if (json.length() == 0) {
                Logger.debug(transportTag + jsonTag + " response :" + response.statusCode);
                result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                Logger.debug(transportTag + jsonTag + " response :" + json);
                result = Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            // Any parse failure reaches the error listener as a ParseError instead of being
            // thrown.
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }
}
