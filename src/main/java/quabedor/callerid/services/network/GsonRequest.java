/*
 * Volley request that sends a JSON object, or form-encoded params when any are set, and turns the
 * reply into an instance of the builder's response class with Gson. The constructor copies
 * headers, params and the target class from ApiRequestBuilder and fixes the retry policy. Volley
 * later calls getHeaders and getBody while sending, then parseNetworkResponse on a worker thread;
 * the parsed object reaches the builder's JSON listener.
 */
package quabedor.callerid.services.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;

/**
 * Request implementation that includes a Gson parsing step,
 * converting the raw network response into an object of the
 * type given by the builder
 */
@SuppressWarnings("rawtypes")
public class GsonRequest extends JsonObjectRequest {
	private final Gson gson = new Gson();
	private Map<String, String> headers;
	private Class<?> responseType;
	private Map<String, String> bodyParams;
	private String transportTag = " Transport ";
	private String gsonTag =" GSON ";

	/**
	 * Create a new Gson-based request from the given builder
	 *
	 * @param builder Builder holding method, url, body, listeners, headers, params and response type
	 */
	GsonRequest(ApiRequestBuilder builder) {
		super(builder.method, builder.url, builder.body, builder.jsonListener, builder.errorListener);
		this.headers = builder.headers;
		this.responseType = builder.responseClass;
		this.bodyParams = builder.params;
		Logger.debug(transportTag + gsonTag + "request url : " + builder.url + " request json: " + builder.body);
		// One retry with multiplier 1: the first attempt waits 180000 ms, and the retry waits
		// 180000 + 180000 = 360000 ms.
		setRetryPolicy(new DefaultRetryPolicy(builder.timeoutMs, 1, 1f));

	}

    @Override
    public Map<String, String> getHeaders() {
        // Rebuilt on every call, so the user agent and token are read fresh. Caller headers are
        // added last and replace any default of the same name.
        Map<String, String> defaultHeaders = new HashMap<String, String>();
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
	public byte[] getBody() {
		// A non-empty params map wins over the JSON body, which is then not sent.
		return (bodyParams != null && bodyParams.size() > 0)
				? encodeParams(bodyParams, getParamsEncoding())
				:super.getBody();
	}

	private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
				// Each pair ends with '&', so {a=1, b=x y} encodes as "a=1&b=x+y&", in map
				// iteration order.
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	@Override
	public Response parseNetworkResponse(NetworkResponse response) {
		Response<?> result;
		try {
			String json = new String(
					response.data, "UTF-8");
			Logger.debug(transportTag + gsonTag + " response status code :"+response.statusCode);
            Logger.debug(transportTag + gsonTag+ " response :"+json);
			// Gson maps the decoded UTF-8 text onto responseType. Malformed JSON becomes a
			// ParseError delivered to the error listener.
			result = Response.success(gson.fromJson(json, responseType),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}

		return result;
	}


}
