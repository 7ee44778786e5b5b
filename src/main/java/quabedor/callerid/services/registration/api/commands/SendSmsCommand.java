/*
 * Sends the stored pnv_code by SMS to the current user's own number, normalized with the user's
 * country code, but only when the SIM is ready.
 */
package quabedor.callerid.services.registration.api.commands;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.android.receivers.SmsReceiver;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.User;
import quabedor.callerid.services.registration.api.VerificationCommand;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.TelephonyUtils;

public class SendSmsCommand implements VerificationCommand {

    /**
     * The receiver argument is not kept; the receiver learns of the send through the MY_SMS_SENT
     * broadcast instead.
     */
    public SendSmsCommand(SmsReceiver receiver) {
    }

    @Override
    public void execute() {


        // With no ready SIM or an empty normalized number, nothing is sent and nothing is
        // reported.
        if (TelephonyUtils.isSimReady()) {

            String pnvCode = PrefsHelper.getString("pnv_code");
            String normalizedNumber = AppUtils.normalizeNumber(User.getInstance().getPhoneNumber(),User.getInstance().getCountryCode());
            if (!AppUtils.isEmpty(normalizedNumber)) {
                sendSms(normalizedNumber, "Holaa! code " + pnvCode);
            }
        }
    }

    public void sendSms(String phone, String message) {

        // SmsManager fires this MY_SMS_SENT broadcast (request code 0) with the send result.
        PendingIntent piSend = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), 0, new Intent("MY_SMS_SENT"), 0);
        try {
            SmsManager.getDefault().sendTextMessage(phone, null, message, piSend, null);
        } catch (SecurityException e) {
            // SmsManager throws SecurityException when the SMS permission is missing; the user
            // then sees the generic pnv error toast.
            e.printStackTrace();
            String errorMsg = App.getInstance().getResources().getString(R.string.pnv_error_generic);
            Toast.makeText(App.getInstance().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

}
