/*
 * Runnable that UserRegistrationRequest posts to the main looper, so a registration failure
 * reaches callback.onFailure on the main thread with the TimeoutException, InterruptedException or
 * ExecutionException caught there.
 */
package quabedor.callerid.services.registration;

import quabedor.callerid.request.Callback;

class ErrorDispatcher implements Runnable {

    final UserRegistrationRequest owner;
    final Callback callback;
    final Exception error;

    ErrorDispatcher(UserRegistrationRequest owner, Callback callback, Exception error) {
        this.owner = owner;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailure(error);
    }
}
