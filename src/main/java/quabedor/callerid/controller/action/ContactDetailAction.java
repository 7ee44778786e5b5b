/*
 * Fetches backed-up call log entries matching a fetch request, stores them in the task result and
 * dispatches it onward.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.calllog.backup.CallLogFetchRequest;
import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;
import quabedor.callerid.database.calllog.BackupCallLogDao;

public class ContactDetailAction extends AsyncAction<CallLogFetchRequest> {

    private CallLogFetchRequest request;


    @Override
    public void execute(CallLogFetchRequest theRequest, ChainedCallback callback, TaskResult<?> taskResult) {
        // Kept in a field, so one instance holds the last request it ran.
        request = theRequest;
        Object logs = new BackupCallLogDao().fetchCallLogs(request);

        taskResult.setValue(logs);

        dispatch(taskResult, callback);
    }

    @Override
    protected boolean isCacheable(Object result) {
        return false;
    }
}
