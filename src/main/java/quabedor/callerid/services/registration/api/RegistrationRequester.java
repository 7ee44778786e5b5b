/*
 * Entry point that runs the commands registered under an action name in RegistrationService, in
 * array order, on the calling thread.
 */
package quabedor.callerid.services.registration.api;

import java.util.Map;

public class RegistrationRequester {

    private static RegistrationRequester instance;

    public static RegistrationRequester getInstance() {

        if (instance == null) {
            instance = new RegistrationRequester();
        }
        return instance;
    }


    public void sendAction(String action) {
        sendRequest(action);
    }

    public void sendRequest(String action) {
        Map<String, VerificationCommand[]> commandMap = RegistrationService.getInstance().getCommandMap();

        // The action must be one of the map's keys; get returns null for any other key, and
        // iterating null throws NullPointerException.
        VerificationCommand[] commands = commandMap.get(action);
        for (VerificationCommand command : commands) {
            command.execute();
        }
    }

}
