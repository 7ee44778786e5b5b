/*
 * A ResultDispatcher that deletes call log cache entries for a clear request, choosing the delete
 * call from the call type and from which request fields are set. It then passes the task result on
 * unchanged. accepts returns true for every result.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.calllog.backup.ClearCallLogRequest;
import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.dispatch.ResultDispatcher;
import quabedor.callerid.database.calllog.CallLogDatabase;

public class ContactCacheAction extends ResultDispatcher<ClearCallLogRequest> {
    private ClearCallLogRequest request;

    @Override
    public void execute(ClearCallLogRequest theRequest, ChainedCallback callback, TaskResult<?> taskResult) {
        request = theRequest;
        //clear cache for numbers
        int callType = request.getCallType();
        CallLogDatabase db = CallLogDatabase.getInstance();
        // Type -1 with a number deletes only that number's entries, e.g. type -1 and a number
        // passes both straight to deleteByTypeAndNumber.
        if (callType == -1 && request.getPhoneNumber() !=  null) {
            db.deleteByTypeAndNumber(request.getCallType(), request.getPhoneNumber());
        } else if ((callType == 0 || callType == 8)
                               && request.getModels() != null && !request.getModels().isEmpty()) {
            // Types 0 and 8 with a non-empty model list delete just those rows; an empty list
            // falls to the next check and, being non-null, clears nothing.
            db.deleteBatch(request.getModels());
        } else if (request.getPhoneNumber() != null || request.getModels() != null) {
            // nothing to clear here
        } else {
            // Reached only when both number and models are null, e.g. type 8 with neither set
            // clears every entry of type 8.
            db.deleteByType(request.getCallType());
        }

        dispatch(taskResult, callback);
    }

    @Override
    protected boolean accepts(Object result) {
        return true;
    }
}
