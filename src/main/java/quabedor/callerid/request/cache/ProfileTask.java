/*
 * Submits a ControllerStateRequest to the network executor at the request's priority. The queued
 * request must be a CallLogFetchRequest, or the cast throws. handleResult does nothing, and
 * needsRefresh is always false.
 */
package quabedor.callerid.request.cache;

import quabedor.callerid.calllog.backup.CallLogFetchRequest;
import quabedor.callerid.controller.NetworkThreadsExecutor;
import quabedor.callerid.request.ControllerStateRequest;
import quabedor.callerid.request.QueuedRequest;

public class ProfileTask extends CacheableRequest {

	public ProfileTask(QueuedRequest request, boolean useCache) {
		super(request, useCache);
	}

	@Override
	protected void execute() {
		ControllerStateRequest controllerRequest = new ControllerStateRequest((CallLogFetchRequest) request, resultCallback, getCallback());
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
