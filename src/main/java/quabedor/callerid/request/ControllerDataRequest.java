package quabedor.callerid.request;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;

public class ControllerDataRequest extends Request2 {

	private ChainedCallback controller;

	public ControllerDataRequest(String number, Callback<?> callback, ChainedCallback controller){
		super(callback);
		requestTag=number;
		this.controller=controller;
	}
	
	@Override
	public void execute() {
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
