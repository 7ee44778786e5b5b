/*
 * Chain link that pairs a queued request with either an AsyncAction or a ResultDispatcher, chosen
 * by constructor. On deliver it passes the request, the next link and the result to whichever one
 * is set.
 */
package quabedor.callerid.controller.action;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;
import quabedor.callerid.controller.async.AsyncAction;
import quabedor.callerid.controller.dispatch.ResultDispatcher;
import quabedor.callerid.request.QueuedRequest;

//use request
//produce result

public class RequestCallback implements ChainedCallback {

    private ChainedCallback next;

    private QueuedRequest request;

    private AsyncAction loader;
    private ResultDispatcher handler;

    public RequestCallback(QueuedRequest request, AsyncAction loader) {
        this.request = request;
        this.loader = loader;
    }

    public RequestCallback(QueuedRequest request, ResultDispatcher dispatcher) {
        this.request = request;
        this.handler = dispatcher;
    }

    @Override
    public void setNext(ChainedCallback callback) {
        this.next = callback;
    }

    @Override
    public void deliver(TaskResult<?> result) {
        // Each constructor sets only one of the two, so at most one branch runs; if the one given
        // was null, deliver does nothing and the chain stops here.
        if (loader != null) {
            loader.execute(request, next, result);
        }  else if (handler != null) {
            handler.execute(request, next, result);
        }
    }
}
