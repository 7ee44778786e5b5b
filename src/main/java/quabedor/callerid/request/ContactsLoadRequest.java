package quabedor.callerid.request;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.contacts.ContactProjections;
import quabedor.callerid.social.Contact;
import quabedor.callerid.social.ContactMatcher;
import quabedor.callerid.social.FacebookProvider;
import quabedor.callerid.social.GoogleLoginProvider;
import quabedor.callerid.social.NullSocialProvider;
import quabedor.callerid.social.PermissionState;

/**
 * Collects friends from each logged-in provider into one map, then matches them against device
 * contacts that have a phone number.
 */
public class ContactsLoadRequest extends Request2 {

	private Context context;
	
	public ContactsLoadRequest(Context context, Callback<?> callback) {
		super(callback);
		this.context=context;
	}
	
	private void waitForLock(Object lock){
		synchronized (lock) {
			try {
				// Waits up to ten minutes (600000 ms) for the login callback. A timeout or an
				// interrupt falls through.
				lock.wait(600000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
	}
	
	private void loadContacts(ContactMatcher matcher, Map<String, Contact> contacts){
		Object lock = new Object();
		PermissionState permission = PermissionState.STATE_READ;
		
		if(!matcher.isLoggedIn()){
			return;
		}
		
		if(!matcher.hasPermissions(permission)){
			synchronized (lock) {
				matcher.login(new ContactsLoadCallback(this, lock), permission);
				if(!matcher.hasPermissions(permission)){
					waitForLock(lock);
				}
			}
		}
		// Checked again after the wait, because login may not grant read permission.
		if(matcher.hasPermissions(permission)){
			matcher.loadFriends(contacts);
		}		
	}
	
	@Override
	public void execute() {
		Map<String, Contact> total = new HashMap<String, Contact>();
		loadContacts(new NullSocialProvider(context), total);
		// The context must be an Activity, or this cast throws.
		loadContacts(new GoogleLoginProvider((Activity)context), total);
		// The Facebook provider is also the one that does the matching below.
		ContactMatcher facebookProvider = FacebookProvider.getInstance((Activity)context);
		loadContacts(facebookProvider,total);
		
		if (total != null) {
			// An empty map is returned as success without querying contacts.
			if (total.size() > 0) {
				String[] selectionArgs = { String.valueOf(1) };
				String[] projection = ContactProjections.dataProjection;
				ContentResolver cr = App.getInstance().getContentResolver();
				Cursor cursor = cr.query(ContactProjections.phoneContentUri, projection, "has_phone_number = ?", selectionArgs, ContactProjections.nameAndIdSortOrder);
				Map<String, Contact> matchedResults = new HashMap<String, Contact>();
				// Without a cursor, an empty map is reported as success.
				if (cursor != null) {
					matchedResults = facebookProvider.matchContacts(total, cursor);
				}
				callback.onSuccess(matchedResults);
			} else {
				callback.onSuccess(total);
			}
		}
	}
}
