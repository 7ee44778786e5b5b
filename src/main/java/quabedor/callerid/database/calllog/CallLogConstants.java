/*
 * Gathers the column projection and content URI used to read the platform call log through its
 * content provider.
 */
package quabedor.callerid.database.calllog;

import android.net.Uri;
import android.provider.CallLog;

/**
 * 
 * Constants for querying the system call log.
 * 
 */

public final class CallLogConstants {
	public static final String[] columns = new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, 
		CallLog.Calls.CACHED_NAME, CallLog.Calls.CACHED_PHOTO_ID, CallLog.Calls.CACHED_LOOKUP_URI };
	public static final Uri contentUri = CallLog.Calls.CONTENT_URI;
}
