/*
 * Registers the shared SmsReceiver on the application context for incoming SMS and for the
 * sent-status broadcast.
 */
package quabedor.callerid.services.registration.api.commands;

import android.content.IntentFilter;

import quabedor.callerid.App;
import quabedor.callerid.android.receivers.SmsReceiver;
import quabedor.callerid.log.Logger;
import quabedor.callerid.services.registration.api.VerificationCommand;

public class RegisterReceiverCommand implements VerificationCommand {
    private SmsReceiver receiver;

    public RegisterReceiverCommand(SmsReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void execute() {
        Logger.debug("registering sms receiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Matches the action of SendSmsCommand's PendingIntent, so the receiver also gets the
        // outcome of the outgoing message; registering therefore comes before sending in initiate
        // and resend.
        intentFilter.addAction("MY_SMS_SENT");
        App.getInstance().getApplicationContext().registerReceiver(receiver, intentFilter);
        Logger.debug("registered sms receiver");
    }
}
