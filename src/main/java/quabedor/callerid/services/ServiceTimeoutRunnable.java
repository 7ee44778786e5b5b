/*
 * When run, reports a failure with a fixed unavailable message to the handler's own onFailure, not
 * to its callback.
 */
package quabedor.callerid.services;

class ServiceTimeoutRunnable implements Runnable {

    final ServiceResponseHandler handler;

    ServiceTimeoutRunnable(ServiceResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onFailure(new ServiceError("service unavialable"));
    }
}
