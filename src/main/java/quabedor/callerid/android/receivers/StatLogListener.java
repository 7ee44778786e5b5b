/*
 * Callback for a stat-log request made by HoodleAlarmService. Success and failure each write only
 * a debug log line and ignore the result object.
 */
package quabedor.callerid.android.receivers;

import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Callback;

class StatLogListener implements Callback<Object> {
	final HoodleAlarmService service;

	StatLogListener(HoodleAlarmService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(Object result) {
		Logger.debug("STATLOGGER: StatLoggerRequest.STAT_LOG_TYPE_ACTIVEUSER");
	}

	@Override
	public void onFailure(Object reason) {
		Logger.debug("STATLOGGER: ERROR on StatLoggerRequest.STAT_LOG_TYPE_ACTIVEUSER");
	}
}
