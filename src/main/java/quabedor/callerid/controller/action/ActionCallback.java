/*
 * Chain link that binds a queued request to a ResultDispatcher. On deliver it calls the dispatcher
 * with the stored request, the next link and the result, leaving the dispatcher to pass the result
 * on. next stays null until setNext is called, and that null is what the dispatcher then receives.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.dispatch.ResultDispatcher;
import quabedor.callerid.request.QueuedRequest;

//use request
//produce result

public class ActionCallback implements ChainedCallback {

    private ChainedCallback next;

    private QueuedRequest request;

    private ResultDispatcher handler;

    public ActionCallback(QueuedRequest request, ResultDispatcher dispatcher) {
        this.request = request;
        this.handler = dispatcher;
    }

    @Override
    public void setNext(ChainedCallback callback) {
        this.next = callback;
    }

    @Override
    public void deliver(TaskResult<?> result) {
        handler.execute(request, next, result);
    }
}
