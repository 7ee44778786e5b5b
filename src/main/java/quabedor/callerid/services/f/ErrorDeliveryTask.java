/*
 * Runnable that passes a stored error to PathSearchService's callback.
 */
package quabedor.callerid.services.f;

import quabedor.callerid.services.ServiceError;

class ErrorDeliveryTask implements Runnable {
    final ServiceError error;
    final PathSearchService service;

    ErrorDeliveryTask(PathSearchService service, ServiceError error) {
        this.service = service;
        this.error = error;
    }

    @Override
    public void run() {
        // The listener is read at run time, so a callback set after posting receives the error.
        this.service.listener.onFailure(this.error);
    }
}
