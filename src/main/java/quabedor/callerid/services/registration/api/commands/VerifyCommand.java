/*
 * Compares the expected code held by RegistrationService with the pnv_code that InitiateCommand
 * stored, and reports the match to the registered RegistrationListener.
 */
package quabedor.callerid.services.registration.api.commands;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.log.Logger;
import quabedor.callerid.services.registration.api.RegistrationListener;
import quabedor.callerid.services.registration.api.RegistrationService;
import quabedor.callerid.services.registration.api.VerificationCommand;

public class VerifyCommand implements VerificationCommand {

    @Override
    public void execute() {
        Logger.debug(VerifyCommand.class.getSimpleName());
        boolean isCodeMatched = false;
        String expectedCode = RegistrationService.getInstance().getExpectedCode();
        String etCode = PrefsHelper.getString("pnv_code");
        // A null expected code leaves the result false; a null stored code never equals a non-null
        // one.
        if(expectedCode!=null){
            if (expectedCode.equals(etCode)) {
                Logger.debug("CODE IS MATCHED");
                isCodeMatched = true;
            }
        }
        RegistrationListener callback = RegistrationService.getInstance().getListener();
        // Without a listener, the result is computed but reported to no one.
        if (callback != null) {
            callback.onResult(isCodeMatched);
        }
    }

}
