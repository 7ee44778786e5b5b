package quabedor.callerid.calllog.backup;

import java.util.ArrayList;

import quabedor.callerid.controller.RequestController;
import quabedor.callerid.model.ClearCallLogModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.RequestBuilder;

/**
 * Deletes call logs in the background; the number of deleted backup rows reaches the callback.
 */
public class CallLogClearer {

	public CallLogClearer() {
	}

	/**
	 * Deletes the listed calls when models is given, else every call of number (callType -1),
	 * else every call of callType.
	 */
	public void clearCallLogs(int callType, String number, ArrayList<ClearCallLogModel> models,
			Callback<Integer> callback) {
		ClearCallLogRequest request = new ClearCallLogRequest(new RequestBuilder(number, 13, callback), callType,
				number, models);
		RequestController.getInstance().runTask(request);
	}
}
