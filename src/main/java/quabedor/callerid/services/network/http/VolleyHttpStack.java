package quabedor.callerid.services.network.http;

import a.a.a.c.c.g;
import a.a.a.c.c.h;
import a.a.a.c.c.i;
import a.a.a.c.c.k;
import a.a.a.c.c.l;
import a.a.a.c.c.m;
import a.a.a.c.c.n;
import a.a.a.c.j;
import a.a.a.e_2;
import a.a.a.h.d;
import a.a.a.k_2;
import a.a.a.l.c;
import a.a.a.l.e;
import a.a.a.s;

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
  protected final j network;
  
  public VolleyHttpStack(j para) {
    network = para;
  }
  
  private static void setHeaders(n para, Map<String, String> para2) {
    for (String str : para2.keySet()) {
      para.b(str, para2.get(str));
    }
  }
  
  /**
   * additionalHeaders are applied first and the request's own getHeaders() second. prepareRequest
   * runs after both, so a subclass sees the full header set.
   */
  @Override
  public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError, IOException {
    n n = buildRequest(request, additionalHeaders);
    setHeaders(n, additionalHeaders);
    setHeaders(n, request.getHeaders());
    prepareRequest(n);

    e hParams = n.f();
    int timeoutMs = request.getTimeoutMs();
    c.c(hParams, 5000);
    c.a(hParams, timeoutMs);
    s response = network.a(n);
    return toHttpResponse(response);
  }

  /**
   * Empty hook for subclasses. It runs after all headers are set and just before the request is
   * sent.
   */
  protected void prepareRequest(n para) {
  }

  /**
   * Response headers are copied with addHeader, so repeated header names are all kept, in order.
   */
  private HttpResponse toHttpResponse(s para) {
    ProtocolVersion pv = new ProtocolVersion(para.c().a(), para.c().b(),
        para.c().c());
    BasicStatusLine statusLine = new BasicStatusLine(pv, para.a().b(), para
        .a().c());

    BasicHttpResponse httpResp = new BasicHttpResponse(statusLine);
    httpResp.setEntity(toHttpEntity(para.b()));

    for (e_2 para1 : para.d()) {
      httpResp.addHeader(toHeader(para1));
    }
    return httpResp;
  }

  /**
   * A missing body still yields an empty entity, never null. Content encoding and content type are
   * set only when present.
   */
  private HttpEntity toHttpEntity(k_2 para) {
    BasicHttpEntity hEntity = new BasicHttpEntity();
    if (para != null) {
      hEntity.setContent(para.f());
      hEntity.setContentLength(para.c());

      e_2 contentEncoding = para.e();
      if (contentEncoding != null) {
        hEntity.setContentEncoding(toHeader(contentEncoding));
      }

      e_2 contentType = para.d();
      if (contentType != null) {
        hEntity.setContentType(toHeader(contentType));
      }
    }
    return hEntity;
  }

  private Header toHeader(e_2 para) {
    return new BasicHeader(para.c(), para.d());
  }

  /**
   * Volley method constants are -1 for the deprecated GET-or-POST, 0 for GET, 1 for POST, 2 for
   * PUT and 3 for DELETE. Any other method, such as HEAD or PATCH, throws.
   */
  static n buildRequest(Request<?> para, Map<String, String> para2)
      throws AuthFailureError {

    m response = null;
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
        k pRequest = new k(para.getUrl());
        response = pRequest;
        pRequest.a("Content-Type", para.getPostBodyContentType());
        pRequest.a("User-Agent", App.getInstance().getUserAgent());
        pRequest.a("Authorization", authorization);
        pRequest.a(new d(bytes));
      } else {
        response = new i(para.getUrl());
      }
      break;
    case 1:
      k pRequest = new k(para.getUrl());
      response = pRequest;
      pRequest.a("Content-Type", para.getBodyContentType());
      pRequest.a("User-Agent", App.getInstance().getUserAgent());
      pRequest.a("Authorization", authorization);
      addBody(pRequest, para);
      break;
    case 2:
      l pRequest4 = new l(para.getUrl());
      response = pRequest4;
      pRequest4.a("Content-Type", para.getBodyContentType());
      pRequest4.a("User-Agent", App.getInstance().getUserAgent());
      pRequest4.a("Authorization", authorization);
      addBody(pRequest4, para);
      break;
    // GET and DELETE get no Content-Type, User-Agent or Authorization here. They carry only the
    // headers added in performRequest.
    case 0:
      response = new i(para.getUrl());
      break;
    case 3:
      response = new g(para.getUrl());
      break;
    default:
      throw new IllegalStateException("Unknown request method.");
    }
    return response;
  }
  
  /**
   * A null body leaves the request without an entity.
   */
  private static void addBody(h para, Request<?> para2) throws AuthFailureError {
    byte[] body = para2.getBody();
    if (body != null) {
      d pRequest = new d(body);
      para.a(pRequest);
    }
  }
}
