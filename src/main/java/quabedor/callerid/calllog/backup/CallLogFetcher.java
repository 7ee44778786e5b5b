package quabedor.callerid.calllog.backup;

import android.database.Cursor;

import quabedor.callerid.controller.RequestController;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.RequestBuilder;

/**
 * Loads pages of backed-up call logs in the background; the cursor reaches the callback.
 */
public class CallLogFetcher {

	public CallLogFetcher() {
	}

	/**
	 * Fetches the next page of calls of callType (-1 all), of number when it is not null, dated
	 * before beforeTimestamp.
	 */
	public void fetchCallLogs(int callType, long beforeTimestamp, String number, Callback<Cursor> callback) {
		CallLogFetchRequest request = new CallLogFetchRequest(new RequestBuilder(number, 12, callback), callType,
				number, beforeTimestamp);
		RequestController.getInstance().runTask(request);
	}
}
