/*
 * One step of an action; RegistrationService lists the steps for each action, and
 * RegistrationRequester runs them.
 */
package quabedor.callerid.services.registration.api;

public interface VerificationCommand {

    void execute();

}
