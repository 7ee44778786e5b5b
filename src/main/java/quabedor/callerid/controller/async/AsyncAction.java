package quabedor.callerid.controller.async;

import quabedor.callerid.controller.dispatch.ResultDispatcher;

/**
 * A link action that works on its input and passes the task result on. Delivery to the next link
 * is the dispatcher's, gated by isCacheable.
 */
public abstract class AsyncAction<T> extends ResultDispatcher<T> {

    protected boolean isCacheable(Object result) {
        return true;
    }

    @Override
    protected boolean accepts(Object item) {
        return isCacheable(item);
    }
}
