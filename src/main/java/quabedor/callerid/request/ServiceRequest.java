package quabedor.callerid.request;

import quabedor.callerid.services.f.PathSearchService;

public class ServiceRequest extends Request2 {

    public ServiceRequest(String phoneNumber, Callback<Object> callback) {
    	super(callback);
        this.requestTag = phoneNumber;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // The phone number stored as the request tag is the one searched.
        new PathSearchService().searchPath(requestTag, callback);
    }
}
