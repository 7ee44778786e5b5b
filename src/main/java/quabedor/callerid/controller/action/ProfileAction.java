/*
 * Looks up a contact in the device contact store by the query string, sets the found object as the
 * task result and dispatches it to the next link.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;
import quabedor.callerid.contacts.ContactStore;

public class ProfileAction extends AsyncAction<String> {

    @Override
    public void execute(String query, ChainedCallback callback, TaskResult<?> taskResult) {

        Object profile = ContactStore.newInstance().findContact(query);
        taskResult.setValue(profile);

        //dispatch
        dispatch(taskResult, callback);
    }
}
