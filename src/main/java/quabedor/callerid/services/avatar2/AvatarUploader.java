/*
 * Posts avatar JSON to the avatar service and waits for the answer on the calling thread. The
 * Volley request is queued through RequestManager with a RequestFuture acting as both success and
 * error listener, so either outcome releases the wait. The outcome is reduced to a boolean and the
 * response body is discarded; onSuccess and onFailure do nothing, so the return value is the only
 * report.
 */
package quabedor.callerid.services.avatar2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.ApiRequestBuilder;

import org.json.JSONObject;

public class AvatarUploader  extends ServiceResponseHandler {

  private final String tag = AvatarUploader.class.getSimpleName();

  private final StringBuilder avatarPath = new StringBuilder("/avatars");
  
  /**
   * True when the future completes with a response; false on timeout, on interruption, or when
   * Volley delivers an error, which get rethrows as ExecutionException.
   */
  public boolean uploadAvatar(JSONObject body) {
    boolean uploaded = true;
    
    RequestFuture<JSONObject> future = RequestFuture.newFuture();
    
    JsonObjectRequest request = new ApiRequestBuilder(
        App.getInstance().getAvatarUrl(), avatarPath.toString())
        .setBody(body)
        .setMethod(Request.Method.POST)
        .setJsonListener((Response.Listener<JSONObject>) future)
        .setErrorListener(future)
        .setType("json")
        .build();
    RequestManager.getInstance().addRequest(request);
    
    // Blocks for up to three minutes waiting for the upload result
    try {
      // 3 * 60000 = 180000 ms; the returned JSON is not kept, only whether get returns normally
      // matters.
      future.get(3*60000l, TimeUnit.MILLISECONDS);
    }
    catch (TimeoutException e) {
      Logger.logWithTag(this.tag, "Social Image information upload failed");
      uploaded = false;
    }
    catch (InterruptedException e) {
      Logger.logWithTag(this.tag, "Social Image information upload failed");
      uploaded = false;
    }
    catch (ExecutionException e) {
      Logger.logWithTag(this.tag, "Social Image information upload failed");
      uploaded = false;
    }
    
    return uploaded;
  }

  @Override
  public void onSuccess(Object response) {
  }
  
  @Override
  public void onFailure(ServiceError error) {
  }
}
