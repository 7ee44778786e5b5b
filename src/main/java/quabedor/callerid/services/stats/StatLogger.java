/*
 * Sends install or active-user statistics to the API as a POST and waits for the answer on the
 * calling thread. logStat builds headers, taking the token from User for registered users and
 * otherwise from the first Google account, then builds the path and JSON body, queues the Volley
 * request and blocks up to three minutes on a RequestFuture. Success reaches the callback on the
 * calling thread, while every failure is posted to the main looper through FailureNotifier. The
 * callback is also stored in a field, and the instance registers itself through setCallback so its
 * onSuccess forwards to that same callback.
 */
package quabedor.callerid.services.stats;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatLogger extends ServiceResponseHandler {
  private String tag = StatLogger.class.getSimpleName();
  Callback<Object> callback;
  
  /**
   * Blocks the caller up to 180000 ms. Type picks the endpoint, and statParams and pushID decide
   * whether a request is sent at all.
   */
  public void logStat(Callback<Object> callback, HashMap<String, String> statParams, int type, String pushID) {
    this.callback = callback;
    setCallback(this);
    
 // Build base Headers
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept-Encoding", "gzip");
    headers.put("User-Agent", App.getInstance().getUserAgent());
    if(User.getInstance().isRegistered()) {
      // Registered users send their stored token; otherwise resolveToken may pick an account and
      // still yield null.
      headers.put("Authorization", User.getInstance().getToken());
    }
    else {
      headers.put("Authorization", resolveToken());
    }
    
    // With neither parameters nor a push id, nothing is sent and the inherited timeoutRunnable is
    // posted to the main looper instead.
    if(statParams == null && AppUtils.isEmpty(pushID)) {
      new Handler(Looper.getMainLooper()).post(timeoutRunnable);
    }
    else {
      RequestFuture<JSONObject> future = RequestFuture.newFuture();
      StringBuilder path = new StringBuilder(statPath(type));
      // Any non-null pushID becomes an extra path segment, e.g. type 2 with pushID p gives
      // /statLogger/activeUser/p.
      if(pushID != null) {
        path.append("/")
            .append(pushID);
      }
      
      ApiRequestBuilder builder = new ApiRequestBuilder(path.toString())
              .setMethod(Request.Method.POST)
              .setJsonListener((Response.Listener<JSONObject>)future)
              .setErrorListener(future)
              .setType("json")
            .setHeaders(headers);
      // With null statParams but a push id, the POST goes out without a body.
      if(statParams != null) {
        builder.setBody(buildParams(statParams));
      }
  
      JsonObjectRequest req = builder.build();
      
      RequestManager.getInstance().addRequest(req);
  
      Object object = null;
      try {
        object = future.get(3 * 60000l, TimeUnit.MILLISECONDS);
        // Runs on the calling thread, unlike failures, which notifyFailure moves to the main
        // thread.
        callback.onSuccess(object);
      }
      catch (TimeoutException e) {
        Logger.logWithTag(this.tag, "Unsuccessful ADD STAT LOG- timedout TYPE:" + type + e.getMessage());
        notifyFailure(callback, e);
      }
      catch (InterruptedException e) {
        Logger.logWithTag(this.tag, "Unsuccessful ADD STAT LOG TYPE:" + type + e.getMessage());
        notifyFailure(callback, e);
      }
      catch (ExecutionException e) {
        Logger.logWithTag(this.tag, "Unsuccessful ADD STAT LOGTYPE:" + type + e.getMessage());
        notifyFailure(callback, e);
      }
    }
  }

  /**
   * Prints the trace here, then hands delivery to the main looper so onFailure runs on the UI
   * thread.
   */
  private void notifyFailure(Callback<Object> callback, final Exception e) {
    e.printStackTrace();
    new Handler(Looper.getMainLooper()).post(new FailureNotifier(this, callback, e));
  }

  @Override
  public void onSuccess(Object object) {
    if(callback != null) {
      callback.onSuccess(object);
    }
  }

  @Override
  public void onFailure(ServiceError serviceError) {
    Logger.info(tag + "  ERROR STATLOGGER ");
  }

  /**
   * Only 1 maps to install and 2 to activeUser; any other type gives an empty path.
   */
  private String statPath(int type) {
    String path = "";
    switch (type) {
    case 1:
      path = "/statLogger/install";
      break;
    case 2:
      path = "/statLogger/activeUser";
      break;
    default:
      break;
    }
    return path;
  }
  
  /**
   * Entries with a null key or value are skipped; a single entry such as id to 42 becomes
   * {"deviceId":"id","deviceValue":"42"}.
   */
  private JSONObject buildParams(HashMap<String, String> statParams) {
    JSONObject params = new JSONObject();
    
    Iterator iterator = statParams.entrySet().iterator();
    while (iterator.hasNext()) {
        Map.Entry pairs = (Map.Entry)iterator.next();
        
        
        try {
          if(pairs.getKey() != null && pairs.getValue() != null) {
            params.put("deviceId", pairs.getKey().toString());
            params.put("deviceValue", pairs.getValue().toString());
          } 
        }
        catch (JSONException e) {
        } 
        
    }
    return params;
  }
  
  /**
   * Stores the first Google account as the user's email and returns whatever token User then
   * holds; null when the device has no Google account.
   */
  private String resolveToken() {
    String token = null;
    String[] accountNames = getGoogleAccounts();

    if(accountNames != null && accountNames.length > 0) {
      String emailId = accountNames[0];
      if(!AppUtils.isEmpty(emailId)) {
        User.getInstance().setEmailId(emailId);
        token = User.getInstance().getToken();
      }
    }
    return token;
  }

  /**
   * Returns null when no Google account exists; unlike GoogleAuthHelper.getAccountNames, it never
   * opens the picker.
   */
  private String[] getGoogleAccounts() {
    AccountManager manager = AccountManager.get(App.getInstance().getApplicationContext());
    Account[] accounts = manager.getAccountsByType("com.google");
    if (accounts.length > 0) {
      String[] accountNames = new String[accounts.length];
      for (int i = 0; i < accounts.length; i++) {
        accountNames[i] = accounts[i].name;
      }
      return accountNames;
    }
    else {
      return null;
    }
  }
}
