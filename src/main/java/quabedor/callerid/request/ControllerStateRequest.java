package quabedor.callerid.request;

import quabedor.callerid.calllog.backup.CallLogFetchRequest;
import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;

public class ControllerStateRequest extends Request2 {

	private CallLogFetchRequest source;
	private ChainedCallback controller = null;

	public ControllerStateRequest(CallLogFetchRequest request, Callback<?> callback, ChainedCallback controller) {
		super(callback);
		this.controller = controller;
		this.source = request;
	}

	@Override
	protected void execute() {
		// The controller fills this empty result. A null value goes to onFailure with null as the
		// error.
		TaskResult<?> res = new TaskResult<Object>();
		controller.deliver(res);
		Object value = res.getValue();
		if (value != null) {
			callback.onSuccess(value);
		} else {
			callback.onFailure(value);
		}

	}

}
