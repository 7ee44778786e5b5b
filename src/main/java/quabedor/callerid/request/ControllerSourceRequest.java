package quabedor.callerid.request;

import quabedor.callerid.calllog.backup.ClearCallLogRequest;
import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;

public class ControllerSourceRequest extends Request2 {

	private ClearCallLogRequest source;
	private ChainedCallback controller = null;

	
	public ControllerSourceRequest(ClearCallLogRequest request, Callback<?> callback, ChainedCallback controller){
		super(callback);
		this.controller=controller;
		this.source=request;
	}
	
	@Override
	protected void execute() {
		// The controller fills this empty result. A null value still reaches the callback, through
		// onFailure with null.
		TaskResult<?> res = new TaskResult<Object>();
		controller.deliver(res);
		Object value = res.getValue();
		if(value!=null){
			callback.onSuccess(value);
		}else{
			callback.onFailure(value);	
		}
	}

}
