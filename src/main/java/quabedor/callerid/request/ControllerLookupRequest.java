package quabedor.callerid.request;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;

public class ControllerLookupRequest extends Request2 {

	private ChainedCallback controller;

	public ControllerLookupRequest(String number, Callback<?> callback, ChainedCallback controller){
		super(callback);
		requestTag=number;
		this.controller=controller;
	}
	
	@Override
	public void execute() {
		// The controller fills the result. Null goes to onFailure as the error, and any other
		// value goes to onSuccess.
		TaskResult<?> res = new TaskResult<Object>();
		controller.deliver(res);
		Object value=res.getValue();
		if(value!=null){
		  callback.onSuccess(value);
    	}else{
           callback.onFailure(value);	
    	}
	}

}
