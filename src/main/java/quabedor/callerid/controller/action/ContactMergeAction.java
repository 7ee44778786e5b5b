/*
 * Combines the locally stored contact for a number with the value left by an earlier link. If that
 * value is a ContactModel, the local record is merged into it and it stays the result; otherwise
 * the local record becomes the result.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;
import quabedor.callerid.dao.contact.ContactDaoImpl;
import quabedor.callerid.model.ContactModel;

public class ContactMergeAction extends AsyncAction<String> {

    @Override
    public void execute(String query, ChainedCallback callback, TaskResult<?> taskResult) {
        ContactDaoImpl dao = new ContactDaoImpl();
        ContactModel local = dao.findByPhoneNumber(query);

        Object remote = taskResult.getValue();
        // Any value that is not a ContactModel, including null, is replaced by the local lookup
        // result.
        if (remote != null && remote instanceof ContactModel) {
            ContactModel remoteContact = (ContactModel) remote;
            remoteContact.mergeContact(local);
            taskResult.setValue(remoteContact);
        } else {
            taskResult.setValue(local);
        }

        dispatch(taskResult, callback);
    }
}
