package quabedor.callerid.services.avatar;

import com.android.volley.Request;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.ServiceError;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.network.MultipartUploadBuilder;
import quabedor.callerid.services.network.MultipartUploadRequest;

/**
 * Sends Avatar to the server, manages result of operation.
 */
public class AvatarUploader extends ServiceResponseHandler {

    /**
     * Base path; uploadAvatar appends the phone number to a copy of it on each call.
     */
    private final StringBuffer basePath = new StringBuffer("/avatars");
    private AvatarUploadListener listener;
    private final int attempts = 2;
    /**
     * Copy of the avatar being sent, which onFailure writes back to the user.
     */
    private byte[] pendingAvatar = null;
    
    public AvatarUploader(AvatarUploadListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Does nothing when the avatar is null or empty, and then no listener callback fires.
     */
    public void uploadAvatar() {
    	if(User.getInstance().getAvatar() != null && User.getInstance().getAvatar().length != 0){
    		pendingAvatar = User.getInstance().getAvatar();
        
            // Registered before the request is queued, so that the result is routed to this
            // object's onSuccess or onFailure.
            setCallback(this);
            // Builds "/avatars/<phone number>/".
            String path = basePath.toString() + "/" + User.getInstance().getPhoneNumber() + "/";
    		
    		MultipartUploadRequest request = new MultipartUploadBuilder(path)
    				.setMethod(Request.Method.PUT)
    				.setFileData(User.getInstance().getAvatar())
    				.setListener(this)
    				.setErrorListener(this)
    				.build();
        
    		RequestManager.getInstance().addRequest(request);
    	}
    }

    @Override
    public void onFailure(ServiceError error) {
        Logger.info(App.getInstance().getApplicationContext().getString(R.string.avatar_upload_failed));
        // The avatar is written back and cleared only when a listener is set.
        if (listener != null) {
            listener.onError(error);
            User.getInstance().setAvatar(pendingAvatar);
            pendingAvatar = null;
        }
    }

    @Override
    public void onSuccess(Object response) {
        Logger.debug(App.getInstance().getApplicationContext().getString(R.string.avatar_upload_success));
        if (listener != null) {
            listener.onSuccess(response);
        }
        // Cleared whether or not a listener is set.
        pendingAvatar = null;
    }
}
