package quabedor.callerid.services.clearcalllog;

import quabedor.callerid.util.AppUtils;

/**
 * Call Log Delete Pool Task
 */
/* package */class CallLogDeleteTask {

    final CallLogDeleter owner;

    CallLogDeleteTask(CallLogDeleter callLogDeleter) {
        this.owner = callLogDeleter;
    }

    /**
     * Offline calls return without sending anything or firing a callback.
     */
    public void runDelete(String jsonObjectString, String responseEndPoint) {
        if (AppUtils.isNetworkConnected()) {
            // The owner is registered as its own handler before sending, so the result reaches its
            // onSuccess or onFailure.
            owner.setCallback(owner);
            owner.parseAndDelete(jsonObjectString, responseEndPoint);
        }
    }
}
