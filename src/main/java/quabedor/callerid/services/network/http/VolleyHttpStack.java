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

/**
 * Adapts Volley requests to the client held in network and returns Apache HttpResponse objects, as
 * Volley's HttpStack contract expects.
 */
public class VolleyHttpStack implements HttpStack {
  protected final HttpClient network;
  
  public VolleyHttpStack(HttpClient para) {
    network = para;
  }
  
  private static void setHeaders(HttpUriRequest para, Map<String, String> para2) {
    for (String str : para2.keySet()) {
      para.setHeader(str, para2.get(str));
    }
  }
  
  /**
   * additionalHeaders are applied first and the request's own getHeaders() second. prepareRequest
   * runs after both, so a subclass sees the full header set.
   */
  @Override
  public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError, IOException {
    HttpUriRequest n = buildRequest(request, additionalHeaders);
    setHeaders(n, additionalHeaders);
    setHeaders(n, request.getHeaders());
    prepareRequest(n);

    HttpParams hParams = n.getParams();
    int timeoutMs = request.getTimeoutMs();
    HttpConnectionParams.setConnectionTimeout(hParams, 5000);
    HttpConnectionParams.setSoTimeout(hParams, timeoutMs);
    HttpResponse response = network.execute(n);
    return toHttpResponse(response);
  }

  /**
   * Empty hook for subclasses. It runs after all headers are set and just before the request is
   * sent.
   */
  protected void prepareRequest(HttpUriRequest para) {
  }

  /**
   * Response headers are copied with addHeader, so repeated header names are all kept, in order.
   */
  private HttpResponse toHttpResponse(HttpResponse para) throws IOException {
    ProtocolVersion pv = new ProtocolVersion(para.getProtocolVersion().getProtocol(),
        para.getProtocolVersion().getMajor(), para.getProtocolVersion().getMinor());
    BasicStatusLine statusLine = new BasicStatusLine(pv, para.getStatusLine().getStatusCode(), para
        .getStatusLine().getReasonPhrase());

    BasicHttpResponse httpResp = new BasicHttpResponse(statusLine);
    httpResp.setEntity(toHttpEntity(para.getEntity()));

    for (Header para1 : para.getAllHeaders()) {
      httpResp.addHeader(toHeader(para1));
    }
    return httpResp;
  }

  /**
   * A missing body still yields an empty entity, never null. Content encoding and content type are
   * set only when present.
   */
  private HttpEntity toHttpEntity(HttpEntity para) throws IOException {
    BasicHttpEntity hEntity = new BasicHttpEntity();
    if (para != null) {
      hEntity.setContent(para.getContent());
      hEntity.setContentLength(para.getContentLength());

      Header contentEncoding = para.getContentEncoding();
      if (contentEncoding != null) {
        hEntity.setContentEncoding(toHeader(contentEncoding));
      }

      Header contentType = para.getContentType();
      if (contentType != null) {
        hEntity.setContentType(toHeader(contentType));
      }
    }
    return hEntity;
  }

  private Header toHeader(Header para) {
    return new BasicHeader(para.getName(), para.getValue());
  }

  /**
   * Volley method constants are -1 for the deprecated GET-or-POST, 0 for GET, 1 for POST, 2 for
   * PUT and 3 for DELETE. Any other method, such as HEAD or PATCH, throws.
   */
  static HttpUriRequest buildRequest(Request<?> para, Map<String, String> para2)
      throws AuthFailureError {

    HttpRequestBase response = null;
    // Only PUT is refused without a token. Other body methods still send whatever the token holds,
    // empty or null, as Authorization.
    String authorization = User.getInstance().getToken();
    // PUT requests are refused without a token while Google auth is enabled
    if (para.getMethod() == Request.Method.PUT
        && AppUtils.isEmpty(authorization)
        && GoogleAuthHelper.enabled) {
      throw new AuthFailureError("UnAuthorized");
    }
    switch (para.getMethod()) {
    // With a body, the deprecated method is sent like POST with the same three headers. Without a
    // body it uses the same request type as GET.
    case -1:
      byte[] bytes = para.getPostBody();
      if (bytes != null) {
        HttpPost pRequest = new HttpPost(para.getUrl());
        response = pRequest;
        pRequest.addHeader("Content-Type", para.getPostBodyContentType());
        pRequest.addHeader("User-Agent", App.getInstance().getUserAgent());
        pRequest.addHeader("Authorization", authorization);
        pRequest.setEntity(new ByteArrayEntity(bytes));
      } else {
        response = new HttpGet(para.getUrl());
      }
      break;
    case 1:
      HttpPost pRequest = new HttpPost(para.getUrl());
      response = pRequest;
      pRequest.addHeader("Content-Type", para.getBodyContentType());
      pRequest.addHeader("User-Agent", App.getInstance().getUserAgent());
      pRequest.addHeader("Authorization", authorization);
      addBody(pRequest, para);
      break;
    case 2:
      HttpPut pRequest4 = new HttpPut(para.getUrl());
      response = pRequest4;
      pRequest4.addHeader("Content-Type", para.getBodyContentType());
      pRequest4.addHeader("User-Agent", App.getInstance().getUserAgent());
      pRequest4.addHeader("Authorization", authorization);
      addBody(pRequest4, para);
      break;
    // GET and DELETE get no Content-Type, User-Agent or Authorization here. They carry only the
    // headers added in performRequest.
    case 0:
      response = new HttpGet(para.getUrl());
      break;
    case 3:
      response = new HttpDelete(para.getUrl());
      break;
    default:
      throw new IllegalStateException("Unknown request method.");
    }
    return response;
  }
  
  /**
   * A null body leaves the request without an entity.
   */
  private static void addBody(HttpEntityEnclosingRequestBase para, Request<?> para2) throws AuthFailureError {
    byte[] body = para2.getBody();
    if (body != null) {
      ByteArrayEntity pRequest = new ByteArrayEntity(body);
      para.setEntity(pRequest);
    }
  }
}
