package quabedor.callerid.calllog.backup;

import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;

/**
 * A page request for backed-up call logs: up to limit rows of the call type, and of the number
 * when one is given, dated before beforeTimestamp (0 means now). BackupCallLogDao.fetchCallLogs keeps
 * its paging state here: the shortfall to a full page in limit, the oldest date returned in
 * timestamp.
 */
public class CallLogFetchRequest extends QueuedRequest {
	private final int callType;
	private final String phoneNumber;
	private final long beforeTimestamp;
	private int limit = 20;
	private long timestamp;

	public CallLogFetchRequest(RequestBuilder builder, int callType, String phoneNumber, long beforeTimestamp) {
		super(builder);
		this.callType = callType;
		this.phoneNumber = phoneNumber;
		this.beforeTimestamp = beforeTimestamp;
	}

	public int getCallType() {
		return callType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public long getBeforeTimestamp() {
		return beforeTimestamp;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
