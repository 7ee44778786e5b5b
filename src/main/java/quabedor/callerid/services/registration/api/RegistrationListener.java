/*
 * Receives VerifyCommand's verdict: true only when the stored code equals the expected code.
 */
package quabedor.callerid.services.registration.api;

public interface RegistrationListener {

    void onResult(boolean success);

}
