package quabedor.callerid.controller.action;

import quabedor.callerid.calllog.backup.ClearCallLogRequest;
import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.dispatch.ResultDispatcher;
import quabedor.callerid.database.calllog.CallLogDatabase;

public class ContactCacheAction extends ResultDispatcher<ClearCallLogRequest> {
    private ClearCallLogRequest detail;

    @Override
    public void execute(ClearCallLogRequest theDetail, ChainedCallback callback, TaskResult<?> taskResult) {
        detail = theDetail;
        //clear cache for numbers
        int callType = detail.getCallType();
        CallLogDatabase db = CallLogDatabase.getInstance();
        // Branches are tried in order. -1 with a number deletes by type and number. 0 or 8 with a
        // non-empty model list deletes that batch. Any other request carrying a number or a model
        // list deletes nothing, for example type 0 with an empty list. Only a request with neither
        // deletes the whole type.
        if (callType == -1 && detail.getPhoneNumber() !=  null) {
            db.deleteByTypeAndNumber(detail.getCallType(), detail.getPhoneNumber());
        } else if ((callType == 0 || callType == 8)
                               && detail.getModels() != null && !detail.getModels().isEmpty()) {
            db.deleteBatch(detail.getModels());
        } else if (detail.getPhoneNumber() != null || detail.getModels() != null) {
            // nothing to clear here
        } else {
            db.deleteByType(detail.getCallType());
        }

        // Always dispatches, and leaves the task result's value unchanged.
        dispatch(taskResult, callback);
    }

    @Override
    protected boolean accepts(Object result) {
        return true;
    }
}
