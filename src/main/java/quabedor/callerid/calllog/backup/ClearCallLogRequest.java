package quabedor.callerid.calllog.backup;

import java.util.ArrayList;

import quabedor.callerid.model.ClearCallLogModel;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;

/**
 * A request to delete call logs, from the system log and from the backup: the listed calls, or
 * every call of the number (call type -1), or every call of the call type.
 */
public class ClearCallLogRequest extends QueuedRequest {
	private final int callType;
	private final String phoneNumber;
	private final ArrayList<ClearCallLogModel> models;

	public ClearCallLogRequest(RequestBuilder builder, int callType, String phoneNumber,
			ArrayList<ClearCallLogModel> models) {
		super(builder);
		this.callType = callType;
		this.phoneNumber = phoneNumber;
		this.models = models;
	}

	public int getCallType() {
		return callType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public ArrayList<ClearCallLogModel> getModels() {
		return models;
	}
}
