package quabedor.callerid.services.clearcalllog;

import quabedor.callerid.services.ServiceError;

/**
 * @see ClearCallLogCallback
 */
/* package */class ClearCallLogAdapter implements ClearCallLogCallback{

    /**
     * Owning service whose database row removal both callbacks use.
     */
    final ClearCallLogIntentService service;

    ClearCallLogAdapter(ClearCallLogIntentService service) {
        this.service = service;
    }

    @Override
    public void onDeleted(int itemId) {
        service.deleteCallLogEntry(itemId);
    }

    @Override
    public void onDeleteError(ServiceError error, int itemId) {
        // The row is removed on error too, so a failed delete is not tried again.
        service.deleteCallLogEntry(itemId);
    }
}
