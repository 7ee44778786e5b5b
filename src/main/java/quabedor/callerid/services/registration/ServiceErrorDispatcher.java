/*
 * Delivers a ServiceError to EmailVerificationRequest's listener; it reads owner.listener only
 * when it runs on the main looper, so the most recently assigned listener receives it.
 */
package quabedor.callerid.services.registration;

import quabedor.callerid.services.ServiceError;

class ServiceErrorDispatcher implements Runnable {

    final EmailVerificationRequest owner;
    final ServiceError error;

    ServiceErrorDispatcher(EmailVerificationRequest owner, ServiceError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.listener.onFailure(error);
    }
}
