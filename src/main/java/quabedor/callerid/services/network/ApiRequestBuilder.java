/*
 * Collects the settings for one JSON call and hands them to RequestFactory, which picks a request
 * class from the type string. The fields are package-private, so GsonRequest, JsonParamsRequest
 * and JsonArrayRequest read them directly in their constructors. Setters return this for chaining,
 * and setType must be called before build().
 */
package quabedor.callerid.services.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import quabedor.callerid.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder class for creating volley JSON requests.
 * */

public class ApiRequestBuilder {
    Map<String, String> params;
    String url;
    int method;
    Class<?> responseClass;
    Map<String, String> headers;
    JSONObject body;
    String type;
    Response.Listener<JSONArray> arrayListener;
    Response.Listener<JSONObject> jsonListener;
    Response.ErrorListener errorListener;
    /**
     * Per-attempt socket timeout in milliseconds (three minutes). No setter exists here, so every
     * built request starts with this value.
     */
    int timeoutMs = 180000;

    public ApiRequestBuilder(String baseUrl, String url) {
        // The two parts are joined with no separator: base "api/" plus "users" gives "api/users".
        this.url = baseUrl + url;
    }

    public ApiRequestBuilder(String url) {
        this.url = App.getInstance().getBaseUrl() + url;
    }

    public ApiRequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    public ApiRequestBuilder setBody(JSONObject body) {

        this.body = body;
        return this;
    }

    public ApiRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public ApiRequestBuilder setJsonListener(Response.Listener<JSONObject> jsonListener) {
        this.jsonListener = jsonListener;
        return this;
    }

    public ApiRequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public ApiRequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public ApiRequestBuilder setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public ApiRequestBuilder setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Returns null when type matches none of gson, json or jsonarray; a null type throws
     * NullPointerException.
     */
    public JsonObjectRequest build() {
        return RequestFactory.create(this);
    }

}
