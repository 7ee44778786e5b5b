package quabedor.callerid.services.clearcalllog;

import quabedor.callerid.services.ServiceError;

/**
 * Callbacks that receive the pending delete row id back.
 */
public interface ClearCallLogCallback {

    void onDeleted(int itemId);

    void onDeleteError(ServiceError error, int itemId);
}
