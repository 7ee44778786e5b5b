/*
 * Searches the contact store by name with the query string, puts the returned object into the task
 * result and dispatches it to the next link.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;
import quabedor.callerid.contacts.ContactStore;

public class BitmapAction extends AsyncAction<String> {

    @Override
    public void execute(String query, ChainedCallback callback, TaskResult<?> taskResult) {

        Object contact = ContactStore.newInstance().searchByName(query);
        taskResult.setValue(contact);

        dispatch(taskResult, callback);
    }
}
