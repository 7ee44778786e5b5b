package quabedor.callerid.services.block;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.BlockResponseModel;
import quabedor.callerid.model.User;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.ApiRequestBuilder;
import quabedor.callerid.util.AppUtils;

import org.json.JSONObject;

public class BlockListService2 extends ServiceResponseHandler {

    /**
     * The number being blocked or unblocked; it is used as the last path segment.
     */
    private String phoneNumber;
    private BlockListener listener;
    private int mode;
    private final String basePath = "/users/";
    private String tag = BlockListService2.class.getSimpleName();
    private String normalizedKey = "normalized";
    private String countryCodeKey = "country_code";
    
    public BlockListService2(String number, int mode) {
        super();
        this.phoneNumber = number;
        this.mode = mode;
    }

    /**
     * Blocks the calling thread for up to 180000 ms. Returns null on timeout, interrupt or request
     * failure, so callers must check for null.
     */
    public BlockResponseModel blockNumber(boolean normalized, String countryCode) {
        Object response = null;
        StringBuilder path = new StringBuilder(basePath);
        // Builds "/users/<own number after removePlus>/blocklist/<phoneNumber>".
        path.append(AppUtils.removePlus(User.getInstance().getPhoneNumber())).append("/blocklist/");
        path.append(phoneNumber);
        
        Map<String, String> params = new HashMap<String, String>();
        // Parameters are sent only for a number that is not normalized; a normalized number goes
        // out with none. The value sent is then the string "false".
        if (!normalized) {
        	params.put(normalizedKey,Boolean.valueOf(normalized).toString());
        	params.put(countryCodeKey,countryCode);
        }
        
        Map<String, String> headers = new HashMap<String, String>();
        // Form encoding matches the parameters sent above.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new ApiRequestBuilder(path.toString())
        		.setMethod(Request.Method.PUT)
                .setJsonListener(future)
                .setResponseClass(BlockResponseModel.class)
                .setErrorListener(future)
                .setParams(params)
                .setHeaders(headers)
                .setType("gson")
                .build();
        RequestManager.getInstance().addRequest(request);
        try {
            response = future.get(180000, TimeUnit.MILLISECONDS);
        }
        catch(InterruptedException e){
        	Logger.logWithTag(tag,"Block Unsuccessful for :"+phoneNumber);
        }
        catch(ExecutionException e){
        	Logger.logWithTag(tag,"Block Unsuccessful for :"+phoneNumber);
        }
        catch(TimeoutException e){
        	Logger.logWithTag(tag,"Block Unsuccessful for :"+phoneNumber);
        }
        // The cast depends on the "gson" type and the BlockResponseModel response class set on the
        // request.
        return (BlockResponseModel) response;
    }
    
    /**
     * Sends DELETE to the same path that blockNumber uses. Returns null on any failure or timeout.
     */
    public BlockResponseModel unblockNumber() {
        Object response = null;
        StringBuilder path = new StringBuilder(basePath);
        path.append(AppUtils.removePlus(User.getInstance().getPhoneNumber())).append("/blocklist/");
        path.append(phoneNumber);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new ApiRequestBuilder(path.toString())
        		.setMethod(Request.Method.DELETE)
                .setJsonListener(future)
                .setResponseClass(BlockResponseModel.class)
                .setErrorListener(future)
                .setType("gson")
                .build();
        RequestManager.getInstance().addRequest(request);
        try {
            response = future.get(180000, TimeUnit.MILLISECONDS);
        }catch (TimeoutException e){
            Logger.logWithTag(tag,"Block Unsuccessful for :"+phoneNumber);
        }catch (InterruptedException | ExecutionException e){
            Logger.logWithTag(tag,"Un Block Unsuccessful for :"+phoneNumber);
        }
        return (BlockResponseModel) response;
    }

    /**
     * Uses the list path without a trailing number; phoneNumber appears only in the timeout log.
     * Returns null on failure or timeout.
     */
    public BlockResponseModel fetchBlockList() {
        Object response = null;
        StringBuilder path = new StringBuilder(basePath);
        path.append(AppUtils.removePlus(User.getInstance().getPhoneNumber())).append("/blocklist");
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new ApiRequestBuilder(path.toString())
                .setMethod(Request.Method.GET)
                .setJsonListener(future)
                .setResponseClass(BlockResponseModel.class)
                .setErrorListener(future)
                .setType("gson")
                .build();
        RequestManager.getInstance().addRequest(request);
        try {
            response = future.get(180000, TimeUnit.MILLISECONDS);
        }catch (TimeoutException e){
            Logger.logWithTag(tag,"Block Unsuccessful for :"+phoneNumber);
        }catch (InterruptedException | ExecutionException e){
            Logger.logWithTag(tag,"Fetching Blocked list failed");
        }
        return (BlockResponseModel) response;
    }

	@Override
	public void onFailure(ServiceError error) {
		// listener is not assigned in this class, so these callbacks do nothing unless it is set
		// elsewhere.
		if (listener != null) {
            listener.onError(error);
        }
	}

	@Override
	public void onSuccess(Object response) {
		BlockResponseModel blockModel = (BlockResponseModel) response;
		if (listener != null) {
			listener.onSuccess(blockModel);
        }
	}

}
