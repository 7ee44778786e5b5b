/*
 * One link in a callback chain: it receives a task result and holds the next link.
 */
package quabedor.callerid.controller;

public interface ChainedCallback {
    void setNext(ChainedCallback callback);

    void deliver(TaskResult<?> result);
}
