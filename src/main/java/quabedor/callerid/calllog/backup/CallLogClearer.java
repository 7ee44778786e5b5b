package quabedor.callerid.calllog.backup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.controller.RequestController;
import quabedor.callerid.database.calllog.BackupCallLogDao;
import quabedor.callerid.database.calllog.CallLogDatabase2;
import quabedor.callerid.model.BackupCallLogModel;
import quabedor.callerid.model.ClearCallLogModel;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.services.clearcalllog.ClearCallLogIntentService;
import quabedor.callerid.util.AppUtils;

/**
 * Deletes call logs in the background; the number of deleted backup rows reaches the callback.
 * The same delete is queued for the server copy and sent by ClearCallLogIntentService.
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
		queueServerDelete(callType, number, models);
		ClearCallLogRequest request = new ClearCallLogRequest(new RequestBuilder(number, 13, callback), callType,
				number, models);
		RequestController.getInstance().runTask(request);
	}

	/**
	 * All calls, or all calls of a number: DELETE /calllog/{me}[/{number}]. Listed calls, or the
	 * backed-up calls of a type (read before the local delete removes them): POST /calllog/{me}
	 * with {"call_entry": [{action "D", phone_number, call_time, call_type}]}.
	 */
	private void queueServerDelete(int callType, String number, ArrayList<ClearCallLogModel> models) {
		String endpoint = "/calllog/" + AppUtils.removePlus(User.getInstance().getPhoneNumber());
		String json = null;
		if (models == null && callType == -1) {
			if (number != null) {
				endpoint = endpoint + "/" + AppUtils.removePlus(number);
			}
		} else {
			List<ClearCallLogModel> calls = models != null ? models : backedUpCalls(callType);
			if (calls.isEmpty()) {
				return;
			}
			json = "{\"call_entry\":" + new Gson().toJson(calls) + "}";
		}
		new CallLogDatabase2().addPendingDeleteRequest(json, endpoint);
		ClearCallLogIntentService.startClearCallLog(App.getInstance().getApplicationContext());
	}

	/**
	 * The backed-up calls of the type; type 7 means the calls without a name.
	 */
	private List<ClearCallLogModel> backedUpCalls(int callType) {
		List<ClearCallLogModel> calls = new ArrayList<ClearCallLogModel>();
		List<BackupCallLogModel> logs = new BackupCallLogDao().fetchByTimestamp(0);
		if (logs != null) {
			for (BackupCallLogModel log : logs) {
				if (callType == 7 ? AppUtils.isEmpty(log.getCachedName()) : log.getCall_type() == callType) {
					calls.add(new ClearCallLogModel(log.getNumber(), log.getDate(), callType));
				}
			}
		}
		return calls;
	}
}
