/*
 * Maps an integer target code to an activity intent and starts it. navigate turns -1 into 0 and
 * hands off to launchTarget, which builds the intent through Intents and, for code 3, adds an
 * upload flag and an optional phone number.
 */
package quabedor.callerid.controller;

import android.content.Context;
import android.content.Intent;

import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

public class ActivityRouter {

    /**
     * Only codes 0 to 3 produce an intent; any other value leaves intent null, so the check below
     * skips startActivity.
     */
    private void launchTarget(Context context, int target, String phoneNumber) {
        Intent intent = null;
        switch (target) {
            case 0:
                intent = Intents.tourIntent(context, true);
                break;
            case 1:
                intent = Intents.registrationPhoneIntent(context);
                break;
            case 2:
                intent = Intents.registrationProfileIntent(context);
                break;
            case 3:
                intent = Intents.appMainIntent(context);
                intent.putExtra("upload_reqd", true);
                // The phone extra is added only for a non-empty number, so the two-argument
                // navigate, which passes "", never sets it.
                if (!AppUtils.isEmpty(phoneNumber)) {
                    intent.putExtra("contact_card_phone", phoneNumber);
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public void navigate(Context context, int target) {
        navigate(context, target, "");
    }

    public void navigate(Context context, int target, String phoneNumber) {
        // -1 is treated as code 0, so navigate(context, -1) launches the same intent as
        // navigate(context, 0).
        if (target == -1) {
            target = 0;
        }

        launchTarget(context, target, phoneNumber);
    }
}
