/*
 * Submits a ControllerSourceRequest to the network executor at the request's priority. The queued
 * request must be a ClearCallLogRequest, or the cast throws. handleResult does nothing, and
 * needsRefresh is always false.
 */
package quabedor.callerid.request.cache;

import quabedor.callerid.calllog.backup.ClearCallLogRequest;
import quabedor.callerid.controller.NetworkThreadsExecutor;
import quabedor.callerid.request.ControllerSourceRequest;
import quabedor.callerid.request.QueuedRequest;

public class GroupTask extends CacheableRequest {
	
	public GroupTask(QueuedRequest request, boolean useCache) {
		super(request, useCache);
	}

	@Override
	protected void execute() {
		ControllerSourceRequest controllerRequest = new ControllerSourceRequest((ClearCallLogRequest) request, resultCallback, getCallback());
		controllerRequest.setPriority(request.getPriority());
		NetworkThreadsExecutor.getInstance().submit(controllerRequest);
	}

	@Override
	public void handleResult(Object result) {
	}

	@Override
	protected boolean needsRefresh(Object result) {
		return false;
	}
}
