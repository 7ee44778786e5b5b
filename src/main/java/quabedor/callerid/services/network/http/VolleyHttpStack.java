/*
 * Adapts Volley requests to an Apache HttpClient and copies the answer back into basic Apache
 * objects that Volley reads. performRequest builds the method object, layers headers, lets
 * subclasses adjust the request, applies timeouts and executes it. buildRequest reads the current
 * token from the shared User and adds it with Content-Type and User-Agent only to POST, PUT and
 * body-carrying deprecated GET_OR_POST requests; GET and DELETE get none of these. While Google
 * auth is enabled, a PUT without a token fails with AuthFailureError before any network traffic.
 */
package quabedor.callerid.services.network.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.model.User;
import quabedor.callerid.services.auth.GoogleAuthHelper;
import quabedor.callerid.util.AppUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class VolleyHttpStack implements HttpStack {
  protected final HttpClient network;
  
  public VolleyHttpStack(HttpClient client) {
    network = client;
  }
  
  /**
   * setHeader replaces an existing header of the same name, so later calls override earlier ones.
   */
  private static void setHeaders(HttpUriRequest request, Map<String, String> headers) {
    for (String name : headers.keySet()) {
      request.setHeader(name, headers.get(name));
    }
  }
  
  @Override
  public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError, IOException {
    HttpUriRequest httpRequest = buildRequest(request, additionalHeaders);
    // The request's own headers go last, so on a name clash they win over the extra headers, and
    // both override the Content-Type, User-Agent and Authorization set in buildRequest.
    setHeaders(httpRequest, additionalHeaders);
    setHeaders(httpRequest, request.getHeaders());
    // Hook for subclasses to alter the request after headers are set and before timeouts and
    // execution.
    prepareRequest(httpRequest);

    HttpParams hParams = httpRequest.getParams();
    int timeoutMs = request.getTimeoutMs();
    // The connect timeout is fixed at 5000 ms while the read timeout follows the timeout of the
    // request's retry policy.
    HttpConnectionParams.setConnectionTimeout(hParams, 5000);
    HttpConnectionParams.setSoTimeout(hParams, timeoutMs);
    HttpResponse response = network.execute(httpRequest);
    return toHttpResponse(response);
  }

  protected void prepareRequest(HttpUriRequest request) {
  }

  /**
   * Rebuilds the status line from protocol name, major and minor version, code and reason phrase,
   * then copies every header.
   */
  private HttpResponse toHttpResponse(HttpResponse response) throws IOException {
    ProtocolVersion pv = new ProtocolVersion(response.getProtocolVersion().getProtocol(),
        response.getProtocolVersion().getMajor(), response.getProtocolVersion().getMinor());
    BasicStatusLine statusLine = new BasicStatusLine(pv, response.getStatusLine().getStatusCode(), response
        .getStatusLine().getReasonPhrase());

    BasicHttpResponse httpResp = new BasicHttpResponse(statusLine);
    httpResp.setEntity(toHttpEntity(response.getEntity()));

    for (Header header : response.getAllHeaders()) {
      httpResp.addHeader(toHeader(header));
    }
    return httpResp;
  }

  /**
   * The body stream itself is passed through, not read; a null entity yields an empty
   * BasicHttpEntity, and a length of -1 means unknown.
   */
  private HttpEntity toHttpEntity(HttpEntity entity) throws IOException {
    BasicHttpEntity hEntity = new BasicHttpEntity();
    if (entity != null) {
      hEntity.setContent(entity.getContent());
      hEntity.setContentLength(entity.getContentLength());

      Header contentEncoding = entity.getContentEncoding();
      if (contentEncoding != null) {
        hEntity.setContentEncoding(toHeader(contentEncoding));
      }

      Header contentType = entity.getContentType();
      if (contentType != null) {
        hEntity.setContentType(toHeader(contentType));
      }
    }
    return hEntity;
  }

  private Header toHeader(Header header) {
    return new BasicHeader(header.getName(), header.getValue());
  }

  static HttpUriRequest buildRequest(Request<?> request, Map<String, String> additionalHeaders)
      throws AuthFailureError {

    HttpRequestBase httpRequest = null;
    // Read per request, so a token stored later by TokenRefresher applies only to requests built
    // afterwards; it is added as Authorization even when empty.
    String authorization = User.getInstance().getToken();
    // PUT requests are refused without a token while Google auth is enabled
    if (request.getMethod() == Request.Method.PUT
        && AppUtils.isEmpty(authorization)
        && GoogleAuthHelper.enabled) {
      throw new AuthFailureError("UnAuthorized");
    }
    switch (request.getMethod()) {
    // A non-null post body makes this a POST with the usual headers; without one it becomes a
    // plain GET with none of them.
    case Request.Method.DEPRECATED_GET_OR_POST:
      byte[] bytes = request.getPostBody();
      if (bytes != null) {
        HttpPost pRequest = new HttpPost(request.getUrl());
        httpRequest = pRequest;
        // Uses the post-body content type, which Volley keeps apart from getBodyContentType for
        // this deprecated method.
        pRequest.addHeader("Content-Type", request.getPostBodyContentType());
        pRequest.addHeader("User-Agent", App.getInstance().getUserAgent());
        pRequest.addHeader("Authorization", authorization);
        pRequest.setEntity(new ByteArrayEntity(bytes));
      } else {
        httpRequest = new HttpGet(request.getUrl());
      }
      break;
    case Request.Method.POST:
      HttpPost pRequest = new HttpPost(request.getUrl());
      httpRequest = pRequest;
      pRequest.addHeader("Content-Type", request.getBodyContentType());
      pRequest.addHeader("User-Agent", App.getInstance().getUserAgent());
      pRequest.addHeader("Authorization", authorization);
      // A null body leaves the POST without an entity.
      addBody(pRequest, request);
      break;
    case Request.Method.PUT:
      HttpPut putRequest = new HttpPut(request.getUrl());
      httpRequest = putRequest;
      putRequest.addHeader("Content-Type", request.getBodyContentType());
      putRequest.addHeader("User-Agent", App.getInstance().getUserAgent());
      putRequest.addHeader("Authorization", authorization);
      addBody(putRequest, request);
      break;
    case Request.Method.GET:
      httpRequest = new HttpGet(request.getUrl());
      break;
    case Request.Method.DELETE:
      httpRequest = new HttpDelete(request.getUrl());
      break;
    default:
      // Any other Volley method code is rejected here before a request object exists.
      throw new IllegalStateException("Unknown request method.");
    }
    return httpRequest;
  }
  
  /**
   * getBody may throw AuthFailureError, which propagates out of performRequest to Volley.
   */
  private static void addBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) throws AuthFailureError {
    byte[] body = request.getBody();
    if (body != null) {
      ByteArrayEntity entity = new ByteArrayEntity(body);
      httpRequest.setEntity(entity);
    }
  }
}
