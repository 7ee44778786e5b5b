/*
 * Chain link that binds a fixed string to an AsyncAction. On deliver it runs the action with that
 * string, the next link and the incoming result, so the action decides how the chain continues.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;

//use request
//produce result

public class PhoneNumberCallback implements ChainedCallback {

    private ChainedCallback next;

    private String phoneNumber;

    /**
     * Must be non-null, since deliver calls it without a check.
     */
    private AsyncAction loader = null;

    public PhoneNumberCallback(String query, AsyncAction action) {
        this.phoneNumber = query;
        this.loader = action;
    }

    @Override
    public void setNext(ChainedCallback callback) {
        this.next = callback;
    }

    @Override
    public void deliver(TaskResult<?> result) {
        loader.execute(phoneNumber, next, result);
    }

}
