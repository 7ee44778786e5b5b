/*
 * Holds the shared state of SMS phone verification: one SmsReceiver passed to every command that
 * registers, sends or unregisters, the expected code, and the listener that is told the result.
 * Actions map to command arrays that RegistrationRequester runs in order. Initiate creates and
 * stores a code, registers the receiver, then sends the SMS. Resend skips code creation and sends
 * the code already stored.
 */
package quabedor.callerid.services.registration.api;

import java.util.HashMap;
import java.util.Map;

import quabedor.callerid.android.receivers.SmsReceiver;
import quabedor.callerid.services.registration.api.commands.InitiateCommand;
import quabedor.callerid.services.registration.api.commands.RegisterReceiverCommand;
import quabedor.callerid.services.registration.api.commands.SendSmsCommand;
import quabedor.callerid.services.registration.api.commands.UnregisterSmsReceiverCommand;
import quabedor.callerid.services.registration.api.commands.VerifyCommand;

public class RegistrationService {

    private static RegistrationService instance;
    /**
     * One instance is shared by all commands, so the register and unregister steps act on the same
     * receiver.
     */
    private SmsReceiver smsReceiver = new SmsReceiver();
    private String expectedCode;
    private RegistrationListener listener;
    // Commands run in order for each verification step, keyed by action name
    private Map<String, VerificationCommand[]> commandMap = new HashMap<>();


    private RegistrationService() {
        commandMap.put("initiate", new VerificationCommand[]{new InitiateCommand(), new RegisterReceiverCommand(smsReceiver), new SendSmsCommand(smsReceiver)});
        commandMap.put("resend", new VerificationCommand[]{new RegisterReceiverCommand(smsReceiver), new SendSmsCommand(smsReceiver)});
        commandMap.put("verify", new VerificationCommand[]{new UnregisterSmsReceiverCommand(smsReceiver), new VerifyCommand()});
        commandMap.put("unregister_sms_receiver", new VerificationCommand[]{new UnregisterSmsReceiverCommand(smsReceiver)});

    }

    public static RegistrationService getInstance() {

        if (instance == null) {
            instance = new RegistrationService();
        }
        return instance;

    }

    public Map<String, VerificationCommand[]> getCommandMap() {
        return commandMap;
    }


    public String getExpectedCode() {
        return expectedCode;
    }

    /**
     * Only stores the value; VerifyCommand reads it later and compares it with the stored
     * pnv_code.
     */
    public void verifyCode(String expectedCode) {
        this.expectedCode = expectedCode;
    }

    public RegistrationListener getListener() {
        return listener;
    }

    public void setRegistrationListener(RegistrationListener listener) {
        this.listener = listener;
    }


}
