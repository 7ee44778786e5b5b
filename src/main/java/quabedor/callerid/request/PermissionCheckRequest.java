package quabedor.callerid.request;

import android.app.Activity;
import android.content.Context;

import quabedor.callerid.social.ContactDetails;
import quabedor.callerid.social.ContactMatcher;
import quabedor.callerid.social.FacebookProvider;
import quabedor.callerid.social.GoogleLoginProvider;
import quabedor.callerid.social.NullSocialProvider;
import quabedor.callerid.social.PermissionState;

/**
 * For each logged-in social provider, gets the needed permission, then publishes the post details
 * through it.
 */
public class PermissionCheckRequest extends Request2 {

	private ContactDetails permissionHelper;
	private Context context;
	
	public PermissionCheckRequest(Context context, ContactDetails permissionHelper, Callback<?> callback) {
		super(callback);
		this.context=context;
		this.permissionHelper=permissionHelper;
	}
	
	
	private void waitForLock(Object lock){
		synchronized (lock) {
			try {
				// Waits at most 5 seconds. A timeout or an interrupt just moves on.
				lock.wait(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
	}
	
	private void ensureState(ContactMatcher matcher){
		Object lock = new Object();
		if(!matcher.isLoggedIn()){
			return;
		}		
		// Post data needs read-write permission. Without it, basic permission is enough.
		PermissionState permission = PermissionState.STATE_BASIC;
		if(permissionHelper.getPostData()!=null){
			permission = PermissionState.STATE_READ_WRITE;
		}
		if(!matcher.hasPermissions(permission)){
			matcher.login(new PermissionCallback(this, lock), permission);
			waitForLock(lock);
		}
		// Checked again after the wait, because login may time out or be refused.
		if(matcher.hasPermissions(permission)){
			if(permissionHelper.getPostData()!=null){
				matcher.publishPostWithCallback(permissionHelper, callback);
			}else{
				matcher.publishPost(permissionHelper);
			}
		}		
	}
	
	@Override
	public void execute() {
		ensureState(new NullSocialProvider(context));
		// Google is tried only with an Activity. Otherwise Facebook comes from a context-based
		// instance.
		if(context instanceof Activity){
			ensureState(new GoogleLoginProvider((Activity)context));
			ensureState(FacebookProvider.getInstance((Activity)context));
		}else{
			ensureState(FacebookProvider.getInstanceFromContext(context));			
		}
			
	  	// Success with null is reported whatever each provider did. The callback may already have
	  	// gone to publishPostWithCallback.
	  	callback.onSuccess(null);	
	}
}
