/*
 * Deletes backed-up call log rows matching a clear request, stores how many were deleted as the
 * task result, clears the RequestManager cache and dispatches the result onward.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.calllog.backup.ClearCallLogRequest;
import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.dispatch.ResultDispatcher;
import quabedor.callerid.database.calllog.BackupCallLogDao;
import quabedor.callerid.services.RequestManager;

public class ContactUpdateAction extends ResultDispatcher<ClearCallLogRequest> {
    private ClearCallLogRequest request;

    @Override
    public void execute(ClearCallLogRequest theRequest, ChainedCallback callback, TaskResult<?> taskResult) {
        request = theRequest;

        //update
        int deletedCount = new BackupCallLogDao().deleteByCriteria(request);
        // The value is the count from the delete, e.g. 3 after three matching rows are removed.
        taskResult.setValue(deletedCount);


        //clear list
        RequestManager.getInstance().clearCache();

        // Dispatch comes after the cache clear, so the next link runs with the cache already
        // emptied.
        dispatch(taskResult, callback);
    }

    @Override
    protected boolean accepts(Object result) {
        //return false, always baby
        return false;
    }
}
