package quabedor.callerid.request;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.model.AvatarModel;

public class AvatarFetchRequest extends Request2 {
	private long avatarId = 0;
	private ChainedCallback controller = null;
	
	public AvatarFetchRequest(String number, long avatarId, Callback<?> callback, ChainedCallback controller){
		super(callback);
		// The number becomes the request tag.
		this.requestTag=number;
		this.avatarId=avatarId;
		this.controller=controller;
		
	}

	@Override
	public void execute() {
		TaskResult<?> res = new TaskResult<AvatarModel>();
		controller.deliver(res);
		AvatarModel avatarModel=(AvatarModel) res.getValue();
		// A model without a bitmap counts as failure. The model, which may be null, is passed as
		// the error.
		if(avatarModel!=null && avatarModel.getBitmap()!=null){
		  callback.onSuccess(avatarModel);
    	}else{
           callback.onFailure(avatarModel);	
    	}	
	}
}
