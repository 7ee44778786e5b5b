/*
 * Unregisters the shared SmsReceiver from the application context, at most once per command
 * instance.
 */
package quabedor.callerid.services.registration.api.commands;

import quabedor.callerid.App;
import quabedor.callerid.android.receivers.SmsReceiver;
import quabedor.callerid.log.Logger;
import quabedor.callerid.services.registration.api.VerificationCommand;

public class UnregisterSmsReceiverCommand implements VerificationCommand {
    private SmsReceiver receiver;

    public UnregisterSmsReceiverCommand(SmsReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void execute() {
        try {
            if (receiver != null) {
                Logger.debug(UnregisterSmsReceiverCommand.class.getSimpleName());
                App.getInstance().getApplicationContext().unregisterReceiver(receiver);
                // Nulling the field makes later runs of this instance no-ops; the verify and
                // unregister_sms_receiver entries hold separate instances.
                receiver = null;
            }
        } catch (IllegalArgumentException e) {
            // Android throws IllegalArgumentException for a receiver that isn't registered, such
            // as one the other instance already removed; here it is only logged.
            Logger.info("UnregisterSMSReceiverCommand :error while unregister Receiver " + e.getMessage());
        }
    }
}
